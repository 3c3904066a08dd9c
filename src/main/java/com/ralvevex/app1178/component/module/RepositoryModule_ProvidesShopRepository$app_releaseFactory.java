/*
 * Supplies a ShopRepository to Dagger by giving a ShopApi and a TokenErrorHandler, each from its
 * own Provider, to RepositoryModule.providesShopRepository$app_release and rejecting a null
 * result. create() wraps the module and providers into a factory for get(). The static proxy makes
 * the same call with caller-supplied instances.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.TokenErrorHandler;
import com.ralvevex.app1178.component.network.api.ShopApi;
import com.ralvevex.app1178.component.network.repository.ShopRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesShopRepository$app_releaseFactory implements Factory<ShopRepository> {
    private final RepositoryModule module;
    /**
     * Queried on each get(); the factory caches neither this API nor any repository it produced.
     */
    private final Provider<ShopApi> apiProvider;
    private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

    public RepositoryModule_ProvidesShopRepository$app_releaseFactory(RepositoryModule module, Provider<ShopApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    }

    /**
     * Fetches the API first, then the token handler, and calls the module anew each time. A null
     * result throws NullPointerException with the message below.
     */
    @Override
    public ShopRepository get() {
        return Preconditions.checkNotNull(module.providesShopRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RepositoryModule_ProvidesShopRepository$app_releaseFactory create(RepositoryModule module, Provider<ShopApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        return new RepositoryModule_ProvidesShopRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
    }

    public static ShopRepository proxyProvidesShopRepository$app_release(RepositoryModule instance, ShopApi api, TokenErrorHandler tokenErrorHandler) {
        return Preconditions.checkNotNull(instance.providesShopRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
