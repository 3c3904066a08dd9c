/*
 * Supplies a MarketingPopupConfig from MarketingPopupConfigModule, feeding it the
 * SharedPreferences from its provider. Its module method has the same name as the one in the login
 * popup factory, provideSharePopupConfig$app_release, but it belongs to a different module and
 * returns MarketingPopupConfig. Null results are rejected with NullPointerException.
 */
package com.ralvevex.app1178.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app1178.component.stat.MarketingPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory implements Factory<MarketingPopupConfig> {
  private final MarketingPopupConfigModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MarketingPopupConfig get() {
    return Preconditions.checkNotNull(module.provideSharePopupConfig$app_release(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /**
   * For values already resolved by the caller; otherwise identical to get().
   */
  public static MarketingPopupConfig proxyProvideSharePopupConfig$app_release(MarketingPopupConfigModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(instance.provideSharePopupConfig$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
