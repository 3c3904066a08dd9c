/*
 * Supplies an EventRepository to Dagger by calling
 * RepositoryModule.providesEventRepository$app_release with an EventApi and a TokenErrorHandler,
 * each obtained from a Provider, and rejecting a null result. create() binds the module and
 * providers into a factory for get(). The static proxy repeats the module call using instances
 * passed in by the caller.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.TokenErrorHandler;
import com.ralvevex.app1178.component.network.api.EventApi;
import com.ralvevex.app1178.component.network.repository.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesEventRepository$app_releaseFactory implements Factory<EventRepository> {
    private final RepositoryModule module;
    /**
     * Asked for a value on each get() call, so whether repositories share one EventApi rests with
     * this provider's binding.
     */
    private final Provider<EventApi> apiProvider;
    private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

    public RepositoryModule_ProvidesEventRepository$app_releaseFactory(RepositoryModule module, Provider<EventApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    }

    /**
     * The API is requested before the token handler because Java evaluates arguments left to
     * right. A null from the module surfaces as NullPointerException with the message below.
     */
    @Override
    public EventRepository get() {
        return Preconditions.checkNotNull(module.providesEventRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RepositoryModule_ProvidesEventRepository$app_releaseFactory create(RepositoryModule module, Provider<EventApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
        return new RepositoryModule_ProvidesEventRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
    }

    public static EventRepository proxyProvidesEventRepository$app_release(RepositoryModule instance, EventApi api, TokenErrorHandler tokenErrorHandler) {
        return Preconditions.checkNotNull(instance.providesEventRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
