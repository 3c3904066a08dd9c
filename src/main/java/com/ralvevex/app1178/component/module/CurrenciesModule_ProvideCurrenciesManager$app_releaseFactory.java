/*
 * Supplies a CurrenciesManager by handing the SharedPreferences from its provider to
 * CurrenciesModule. get() and the static proxy method both throw NullPointerException when the
 * module returns null.
 */
package com.ralvevex.app1178.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app1178.model.tool.CurrenciesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory implements Factory<CurrenciesManager> {
  private final CurrenciesModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CurrenciesManager get() {
    return Preconditions.checkNotNull(module.provideCurrenciesManager$app_release(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory create(CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /**
   * Takes the preferences already resolved by the caller and otherwise behaves like get().
   */
  public static CurrenciesManager proxyProvideCurrenciesManager$app_release(CurrenciesModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(instance.provideCurrenciesManager$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
