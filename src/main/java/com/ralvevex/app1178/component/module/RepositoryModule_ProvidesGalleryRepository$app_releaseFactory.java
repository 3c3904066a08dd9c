/*
 * Produces a GalleryRepository for Dagger by passing a GalleryApi, a TokenErrorHandler and
 * SharedPreferences, each drawn from its own Provider, into
 * RepositoryModule.providesGalleryRepository$app_release and rejecting a null result. Unlike the
 * repository factories that take two providers, this one needs a third, so the constructor,
 * create() and the static proxy all accept SharedPreferences as well. get() serves injection,
 * while the proxy makes the same module call with instances the caller already holds.
 */
package com.ralvevex.app1178.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app1178.component.network.TokenErrorHandler;
import com.ralvevex.app1178.component.network.api.GalleryApi;
import com.ralvevex.app1178.component.network.repository.GalleryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesGalleryRepository$app_releaseFactory implements Factory<GalleryRepository> {
    private final RepositoryModule module;
    private final Provider<GalleryApi> apiProvider;
    private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;
    /**
     * Third provider, read last on each get(). The SharedPreferences it yields reaches the module
     * exactly as this factory receives it.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(RepositoryModule module, Provider<GalleryApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    /**
     * Arguments evaluate left to right: API, then token handler, then preferences. A null from the
     * module raises NullPointerException with the message below instead of being returned.
     */
    @Override
    public GalleryRepository get() {
        return Preconditions.checkNotNull(module.providesGalleryRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get(), sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RepositoryModule_ProvidesGalleryRepository$app_releaseFactory create(RepositoryModule module, Provider<GalleryApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider, sharedPreferencesProvider);
    }

    /**
     * Takes already-built dependencies, so no Provider is consulted here, yet the same null check
     * applies.
     */
    public static GalleryRepository proxyProvidesGalleryRepository$app_release(RepositoryModule instance, GalleryApi api, TokenErrorHandler tokenErrorHandler, SharedPreferences sharedPreferences) {
        return Preconditions.checkNotNull(instance.providesGalleryRepository$app_release(api, tokenErrorHandler, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
