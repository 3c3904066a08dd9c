/*
 * Supplies an AppIdStorage by passing a SharedPreferences from its provider to AppIdStorageModule.
 * A null result from the module makes get() and the static proxy method throw a
 * NullPointerException.
 */
package com.ralvevex.app1178.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app1178.AppIdStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory implements Factory<AppIdStorage> {
  private final AppIdStorageModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppIdStorage get() {
    return Preconditions.checkNotNull(module.provideAppIdStorage$app_release(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory create(AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /**
   * Same module call and null check as get(), but it takes the preferences directly instead of
   * reading a provider.
   */
  public static AppIdStorage proxyProvideAppIdStorage$app_release(AppIdStorageModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(instance.provideAppIdStorage$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
