/*
 * Supplies a LoginPopupConfig from LoginPopupConfigModule, passing it the SharedPreferences read
 * from the provider. The module method used here is named provideSharePopupConfig$app_release, and
 * it returns the LoginPopupConfig type. A null result makes get() and the static proxy throw
 * NullPointerException.
 */
package com.ralvevex.app1178.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app1178.component.stat.LoginPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory implements Factory<LoginPopupConfig> {
  private final LoginPopupConfigModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(LoginPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public LoginPopupConfig get() {
    return Preconditions.checkNotNull(module.provideSharePopupConfig$app_release(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(LoginPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /**
   * Same call and null check as get(), with the preferences passed in directly.
   */
  public static LoginPopupConfig proxyProvideSharePopupConfig$app_release(LoginPopupConfigModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(instance.provideSharePopupConfig$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
