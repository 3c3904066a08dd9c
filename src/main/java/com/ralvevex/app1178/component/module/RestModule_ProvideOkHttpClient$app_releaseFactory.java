/*
 * Builds an OkHttpClient from three inputs, an AccountManager, an AppIdStorage and a Cache, by
 * handing them to RestModule. The Cache input is the same type the OkHttpCache factory returns, so
 * that factory can serve as the provider here. get() resolves all three providers on each call,
 * and the static proxy method takes ready values instead.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.AppIdStorage;
import com.ralvevex.app1178.component.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class RestModule_ProvideOkHttpClient$app_releaseFactory implements Factory<OkHttpClient> {
  private final RestModule module;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<Cache> cacheProvider;

  /**
   * Keeps the three providers unresolved; their order matches the argument order of the module
   * method.
   */
  public RestModule_ProvideOkHttpClient$app_releaseFactory(RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider, Provider<Cache> cacheProvider) {  
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override 
  public OkHttpClient get() {  
    // Java evaluates arguments left to right, so the account manager, app id storage and cache
    // providers are queried in that order before the module runs; a null client throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient$app_release(accountManagerProvider.get(),
        appIdStorageProvider.get(),
        cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideOkHttpClient$app_releaseFactory create(RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider, Provider<Cache> cacheProvider) {  
    return new RestModule_ProvideOkHttpClient$app_releaseFactory(module, accountManagerProvider, appIdStorageProvider, cacheProvider);
  }

  /**
   * Callers supply the resolved dependencies themselves, and the null check still applies.
   */
  public static OkHttpClient proxyProvideOkHttpClient$app_release(RestModule instance,
      AccountManager accountManager, AppIdStorage appIdStorage,
      Cache cache) {  
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient$app_release(accountManager, appIdStorage, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
