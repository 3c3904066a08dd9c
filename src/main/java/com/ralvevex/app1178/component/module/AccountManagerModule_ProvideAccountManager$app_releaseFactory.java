/*
 * Supplies an AccountManager to the dependency graph by delegating to AccountManagerModule. get()
 * pulls a SharedPreferences, an UnreadMessagesConfig and a Gson from their providers in that order
 * and passes them to the module's provide method. A null result is rejected with a
 * NullPointerException. create builds the factory from the same four inputs as the constructor,
 * and the static proxy method makes the same module call with values the caller already holds.
 */
package com.ralvevex.app1178.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app1178.component.AccountManager;
import com.ralvevex.app1178.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountManagerModule_ProvideAccountManager$app_releaseFactory implements Factory<AccountManager> {
  private final AccountManagerModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;
  private final Provider<Gson> gsonProvider;

  public AccountManagerModule_ProvideAccountManager$app_releaseFactory(AccountManagerModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<UnreadMessagesConfig> unreadMessagesConfigProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AccountManager get() {
    return Preconditions.checkNotNull(module.provideAccountManager$app_release(sharedPreferencesProvider.get(), unreadMessagesConfigProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AccountManagerModule_ProvideAccountManager$app_releaseFactory create(AccountManagerModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<UnreadMessagesConfig> unreadMessagesConfigProvider, Provider<Gson> gsonProvider) {
    return new AccountManagerModule_ProvideAccountManager$app_releaseFactory(module, sharedPreferencesProvider, unreadMessagesConfigProvider, gsonProvider);
  }

  /**
   * Skips the providers and uses the arguments as given, with the same null check on the module's
   * result.
   */
  public static AccountManager proxyProvideAccountManager$app_release(AccountManagerModule instance, SharedPreferences sharedPreferences, UnreadMessagesConfig unreadMessagesConfig, Gson gson) {
    return Preconditions.checkNotNull(instance.provideAccountManager$app_release(sharedPreferences, unreadMessagesConfig, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
