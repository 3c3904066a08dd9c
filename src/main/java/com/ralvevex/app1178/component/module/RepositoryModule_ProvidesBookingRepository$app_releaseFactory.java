/*
 * Creates a BookingRepository for Dagger by feeding a BookingApi and a TokenErrorHandler, each
 * supplied by a Provider, into RepositoryModule.providesBookingRepository$app_release and
 * rejecting a null result. create() packages the module with its providers for later get() calls.
 * The static proxy accepts already-built arguments and applies the same null check.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.TokenErrorHandler;
import com.ralvevex.app1178.component.network.api.BookingApi;
import com.ralvevex.app1178.component.network.repository.BookingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesBookingRepository$app_releaseFactory implements Factory<BookingRepository> {
    private final RepositoryModule module;
    /**
     * Both providers are asked for a value on every get(), so sharing of the API or handler
     * depends on how they are bound, not on this factory.
     */
    private final Provider<BookingApi> apiProvider;
    private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

    public RepositoryModule_ProvidesBookingRepository$app_releaseFactory(RepositoryModule module, Provider<BookingApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    }

    /**
     * Fetches the API, then the token handler, then calls the module each time. A null outcome is
     * turned into a NullPointerException rather than handed to the injector.
     */
    @Override
    public BookingRepository get() {
        return Preconditions.checkNotNull(module.providesBookingRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RepositoryModule_ProvidesBookingRepository$app_releaseFactory create(RepositoryModule module, Provider<BookingApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        return new RepositoryModule_ProvidesBookingRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
    }

    public static BookingRepository proxyProvidesBookingRepository$app_release(RepositoryModule instance, BookingApi api, TokenErrorHandler tokenErrorHandler) {
        return Preconditions.checkNotNull(instance.providesBookingRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
