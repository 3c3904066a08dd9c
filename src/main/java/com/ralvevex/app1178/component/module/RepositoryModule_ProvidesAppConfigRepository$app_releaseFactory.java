/*
 * Builds an AppConfigRepository for injection by pulling an AppConfigApi and a TokenErrorHandler
 * from two Providers and passing both to RepositoryModule.providesAppConfigRepository$app_release,
 * then refusing a null result. The factory object made by create() serves get(), and the static
 * proxy performs the identical module call when the caller already holds both dependencies.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.TokenErrorHandler;
import com.ralvevex.app1178.component.network.api.AppConfigApi;
import com.ralvevex.app1178.component.network.repository.AppConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory implements Factory<AppConfigRepository> {
    private final RepositoryModule module;
    /**
     * Read afresh inside every get(), so this factory holds no API instance of its own between
     * calls.
     */
    private final Provider<AppConfigApi> apiProvider;
    private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

    public RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(RepositoryModule module, Provider<AppConfigApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    }

    /**
     * The API provider is consulted first and the token handler second, matching Java's
     * left-to-right argument order. A null repository from the module becomes a
     * NullPointerException carrying the message below.
     */
    @Override
    public AppConfigRepository get() {
        return Preconditions.checkNotNull(module.providesAppConfigRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory create(RepositoryModule module, Provider<AppConfigApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        return new RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
    }

    public static AppConfigRepository proxyProvidesAppConfigRepository$app_release(RepositoryModule instance, AppConfigApi api, TokenErrorHandler tokenErrorHandler) {
        return Preconditions.checkNotNull(instance.providesAppConfigRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
