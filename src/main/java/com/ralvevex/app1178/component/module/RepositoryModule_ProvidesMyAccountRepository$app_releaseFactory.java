/*
 * Builds a MyAccountRepository for injection by pulling a MyAccountApi and a TokenErrorHandler
 * from two Providers and handing both to RepositoryModule.providesMyAccountRepository$app_release,
 * then refusing a null result. The factory made by create() answers get(). The static proxy
 * performs the same module call when the caller already has both dependencies.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.TokenErrorHandler;
import com.ralvevex.app1178.component.network.api.MyAccountApi;
import com.ralvevex.app1178.component.network.repository.MyAccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory implements Factory<MyAccountRepository> {
    private final RepositoryModule module;
    /**
     * Asked for a value inside every get(), so whether accounts share one API instance depends on
     * this provider's binding.
     */
    private final Provider<MyAccountApi> apiProvider;
    private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

    public RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(RepositoryModule module, Provider<MyAccountApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    }

    /**
     * The API provider is read before the token handler provider, per left-to-right evaluation. A
     * null repository becomes a NullPointerException carrying the message below rather than
     * reaching the injector.
     */
    @Override
    public MyAccountRepository get() {
        return Preconditions.checkNotNull(module.providesMyAccountRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory create(RepositoryModule module, Provider<MyAccountApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        return new RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
    }

    public static MyAccountRepository proxyProvidesMyAccountRepository$app_release(RepositoryModule instance, MyAccountApi api, TokenErrorHandler tokenErrorHandler) {
        return Preconditions.checkNotNull(instance.providesMyAccountRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
