/*
 * Delivers a ChatRepository to Dagger by passing a ChatApi and a TokenErrorHandler, each taken
 * from its own Provider, to RepositoryModule.providesChatRepository$app_release and rejecting a
 * null result. A factory from create() serves get() for injection. The static proxy makes the same
 * call with dependencies the caller supplies directly.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.TokenErrorHandler;
import com.ralvevex.app1178.component.network.api.ChatApi;
import com.ralvevex.app1178.component.network.repository.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesChatRepository$app_releaseFactory implements Factory<ChatRepository> {
    private final RepositoryModule module;
    /**
     * Consulted on every get(); the factory caches neither this API nor the repository built from
     * it.
     */
    private final Provider<ChatApi> apiProvider;
    private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

    public RepositoryModule_ProvidesChatRepository$app_releaseFactory(RepositoryModule module, Provider<ChatApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    }

    /**
     * Left-to-right evaluation gets the API before the token handler. checkNotNull turns a null
     * repository into a NullPointerException with the message below instead of returning it.
     */
    @Override
    public ChatRepository get() {
        return Preconditions.checkNotNull(module.providesChatRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RepositoryModule_ProvidesChatRepository$app_releaseFactory create(RepositoryModule module, Provider<ChatApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        return new RepositoryModule_ProvidesChatRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
    }

    public static ChatRepository proxyProvidesChatRepository$app_release(RepositoryModule instance, ChatApi api, TokenErrorHandler tokenErrorHandler) {
        return Preconditions.checkNotNull(instance.providesChatRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
