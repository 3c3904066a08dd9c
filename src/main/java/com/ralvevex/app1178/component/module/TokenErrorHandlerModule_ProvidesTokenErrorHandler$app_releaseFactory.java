/*
 * Supplies a TokenErrorHandler built from a RefreshTokenApi and an AccountManager. get() resolves
 * both providers on every call and passes them to the module's provides method. The static proxy
 * accepts both objects already built. On either path, a null result from the module becomes a
 * NullPointerException with the given message.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.AccountManager;
import com.ralvevex.app1178.component.network.TokenErrorHandler;
import com.ralvevex.app1178.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory
    implements Factory<TokenErrorHandler> {
  private final TokenErrorHandlerModule module;

  private final Provider<RefreshTokenApi> apiProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(
      TokenErrorHandlerModule module,
      Provider<RefreshTokenApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TokenErrorHandler get() {
    // Providers are resolved in argument order, so if resolving the RefreshTokenApi throws, the
    // AccountManager provider is never called. Nothing is cached, so each call yields whatever the
    // module builds from freshly obtained dependencies.
    return Preconditions.checkNotNull(
        module.providesTokenErrorHandler$app_release(apiProvider.get(), accountManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the module and both providers without resolving them, so neither dependency is created
   * until get() is called.
   */
  public static TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory create(
      TokenErrorHandlerModule module,
      Provider<RefreshTokenApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(
        module, apiProvider, accountManagerProvider);
  }

  /**
   * Proxies {@link TokenErrorHandlerModule#providesTokenErrorHandler$app_release(RefreshTokenApi,
   * AccountManager)}.
   */
  public static TokenErrorHandler proxyProvidesTokenErrorHandler$app_release(
      TokenErrorHandlerModule instance, RefreshTokenApi api, AccountManager accountManager) {
    return Preconditions.checkNotNull(
        instance.providesTokenErrorHandler$app_release(api, accountManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
