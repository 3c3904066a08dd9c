/*
 * Produces an AddonRepository for Dagger by handing an AddonApi and a TokenErrorHandler, each
 * drawn from its own Provider, to RepositoryModule.providesAddonRepository$app_release and
 * rejecting a null result. create() wraps the module and providers into a factory whose get()
 * serves injection. The static proxy makes the same module call with ready instances.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.TokenErrorHandler;
import com.ralvevex.app1178.component.network.api.AddonApi;
import com.ralvevex.app1178.component.network.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAddonRepository$app_releaseFactory implements Factory<AddonRepository> {
    private final RepositoryModule module;
    /**
     * Queried anew on each get() call, so this provider's own scoping decides whether repositories
     * share one AddonApi.
     */
    private final Provider<AddonApi> apiProvider;
    private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

    public RepositoryModule_ProvidesAddonRepository$app_releaseFactory(RepositoryModule module, Provider<AddonApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    }

    /**
     * Arguments evaluate left to right, so the API is fetched before the token handler. If the
     * module returns null, checkNotNull throws NullPointerException with the message below.
     */
    @Override
    public AddonRepository get() {
        return Preconditions.checkNotNull(module.providesAddonRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RepositoryModule_ProvidesAddonRepository$app_releaseFactory create(RepositoryModule module, Provider<AddonApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        return new RepositoryModule_ProvidesAddonRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
    }

    public static AddonRepository proxyProvidesAddonRepository$app_release(RepositoryModule instance, AddonApi api, TokenErrorHandler tokenErrorHandler) {
        return Preconditions.checkNotNull(instance.providesAddonRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
