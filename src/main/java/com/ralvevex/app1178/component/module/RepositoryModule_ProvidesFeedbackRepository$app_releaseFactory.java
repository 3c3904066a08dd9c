/*
 * Yields a FeedbackRepository for Dagger by feeding a FeedbackApi and a TokenErrorHandler, each
 * from its own Provider, into RepositoryModule.providesFeedbackRepository$app_release and
 * rejecting a null result. The instance built by create() serves get() for injection. The static
 * proxy makes the identical module call with caller-supplied dependencies and the same null check.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.TokenErrorHandler;
import com.ralvevex.app1178.component.network.api.FeedbackApi;
import com.ralvevex.app1178.component.network.repository.FeedbackRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory implements Factory<FeedbackRepository> {
    private final RepositoryModule module;
    /**
     * Queried every time get() runs, so any reuse of the FeedbackApi across repositories comes
     * from the provider's own scoping.
     */
    private final Provider<FeedbackApi> apiProvider;
    private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

    public RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(RepositoryModule module, Provider<FeedbackApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    }

    /**
     * Arguments are evaluated left to right, API before token handler. If the module answers null,
     * checkNotNull throws NullPointerException carrying the message below rather than passing null
     * on.
     */
    @Override
    public FeedbackRepository get() {
        return Preconditions.checkNotNull(module.providesFeedbackRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory create(RepositoryModule module, Provider<FeedbackApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        return new RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
    }

    public static FeedbackRepository proxyProvidesFeedbackRepository$app_release(RepositoryModule instance, FeedbackApi api, TokenErrorHandler tokenErrorHandler) {
        return Preconditions.checkNotNull(instance.providesFeedbackRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
