/*
 * Supplies an AppConfigStorage to the dependency graph through AppConfigStorageModule. On each
 * get() it reads a SharedPreferences, a Gson and a CurrenciesManager from their providers, left to
 * right, and passes them to the module's provide method. The module must not return null, because
 * Preconditions.checkNotNull turns a null into a NullPointerException. The static create method is
 * an alternative to the constructor, and the proxy method runs the module call on values the
 * caller has already resolved.
 */
package com.ralvevex.app1178.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app1178.component.AppConfigStorage;
import com.ralvevex.app1178.model.tool.CurrenciesManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory implements Factory<AppConfigStorage> {
  private final AppConfigStorageModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<CurrenciesManager> currenciesManagerProvider;

  public AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(AppConfigStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider, Provider<CurrenciesManager> currenciesManagerProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
  }

  @Override
  public AppConfigStorage get() {
    return Preconditions.checkNotNull(module.provideAppConfigStorage$app_release(sharedPreferencesProvider.get(), gsonProvider.get(), currenciesManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory create(AppConfigStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider, Provider<CurrenciesManager> currenciesManagerProvider) {
    return new AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(module, sharedPreferencesProvider, gsonProvider, currenciesManagerProvider);
  }

  /**
   * Takes ready values instead of providers and applies the same non-null rule to the result.
   */
  public static AppConfigStorage proxyProvideAppConfigStorage$app_release(AppConfigStorageModule instance, SharedPreferences sharedPreferences, Gson gson, CurrenciesManager currenciesManager) {
    return Preconditions.checkNotNull(instance.provideAppConfigStorage$app_release(sharedPreferences, gson, currenciesManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
