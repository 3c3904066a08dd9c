/*
 * Hands Dagger a FileRepository by passing a FileApi and a TokenErrorHandler, each drawn from a
 * Provider, to RepositoryModule.providesFileRepository$app_release and rejecting a null result.
 * create() ties the module and providers into the factory that serves get(). The static proxy
 * repeats the call with ready-made instances.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.TokenErrorHandler;
import com.ralvevex.app1178.component.network.api.FileApi;
import com.ralvevex.app1178.component.network.repository.FileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFileRepository$app_releaseFactory implements Factory<FileRepository> {
    private final RepositoryModule module;
    /**
     * Consulted on each get() call, since this factory stores no API instance of its own.
     */
    private final Provider<FileApi> apiProvider;
    private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

    public RepositoryModule_ProvidesFileRepository$app_releaseFactory(RepositoryModule module, Provider<FileApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    }

    /**
     * The API is obtained before the token handler, following Java's argument order. A null
     * repository from the module ends in NullPointerException with the message below.
     */
    @Override
    public FileRepository get() {
        return Preconditions.checkNotNull(module.providesFileRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RepositoryModule_ProvidesFileRepository$app_releaseFactory create(RepositoryModule module, Provider<FileApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        return new RepositoryModule_ProvidesFileRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
    }

    public static FileRepository proxyProvidesFileRepository$app_release(RepositoryModule instance, FileApi api, TokenErrorHandler tokenErrorHandler) {
        return Preconditions.checkNotNull(instance.providesFileRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
