/*
 * Provides a FeedRepository for injection by handing a FeedApi and a TokenErrorHandler, drawn from
 * separate Providers, to RepositoryModule.providesFeedRepository$app_release and rejecting a null
 * result. create() builds the factory that answers get(). The static proxy reaches the same module
 * method when both dependencies are already in hand.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.TokenErrorHandler;
import com.ralvevex.app1178.component.network.api.FeedApi;
import com.ralvevex.app1178.component.network.repository.FeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedRepository$app_releaseFactory implements Factory<FeedRepository> {
    private final RepositoryModule module;
    /**
     * Read on each get(); this factory keeps no reference to a previously produced API or
     * repository.
     */
    private final Provider<FeedApi> apiProvider;
    private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

    public RepositoryModule_ProvidesFeedRepository$app_releaseFactory(RepositoryModule module, Provider<FeedApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    }

    /**
     * Gets the API first and the handler second, then asks the module for a new result each call.
     * A null result throws NullPointerException with the message below.
     */
    @Override
    public FeedRepository get() {
        return Preconditions.checkNotNull(module.providesFeedRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RepositoryModule_ProvidesFeedRepository$app_releaseFactory create(RepositoryModule module, Provider<FeedApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        return new RepositoryModule_ProvidesFeedRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
    }

    public static FeedRepository proxyProvidesFeedRepository$app_release(RepositoryModule instance, FeedApi api, TokenErrorHandler tokenErrorHandler) {
        return Preconditions.checkNotNull(instance.providesFeedRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
