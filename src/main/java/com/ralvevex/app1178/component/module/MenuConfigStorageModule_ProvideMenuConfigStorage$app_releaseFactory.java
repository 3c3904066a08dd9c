/*
 * Supplies a MenuConfigStorage through MenuConfigStorageModule, which receives a SharedPreferences
 * and a Gson taken from their providers in that order. get() and the static proxy method apply the
 * same rule, throwing NullPointerException if the module yields null. create simply wraps the
 * constructor.
 */
package com.ralvevex.app1178.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app1178.component.MenuConfigStorage;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory implements Factory<MenuConfigStorage> {
  private final MenuConfigStorageModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<Gson> gsonProvider;

  public MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory(MenuConfigStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MenuConfigStorage get() {
    return Preconditions.checkNotNull(module.provideMenuConfigStorage$app_release(sharedPreferencesProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory create(MenuConfigStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    return new MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory(module, sharedPreferencesProvider, gsonProvider);
  }

  /**
   * Bypasses the providers; the given preferences and Gson reach the module unchanged.
   */
  public static MenuConfigStorage proxyProvideMenuConfigStorage$app_release(MenuConfigStorageModule instance, SharedPreferences sharedPreferences, Gson gson) {
    return Preconditions.checkNotNull(instance.provideMenuConfigStorage$app_release(sharedPreferences, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
