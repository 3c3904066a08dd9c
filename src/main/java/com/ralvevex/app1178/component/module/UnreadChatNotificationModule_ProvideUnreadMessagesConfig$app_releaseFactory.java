/*
 * Supplies an UnreadMessagesConfig backed by SharedPreferences. get() pulls SharedPreferences from
 * its provider on each call and passes them to the module's provides method. The static proxy does
 * the same with preferences supplied by the caller. A null from the module becomes a
 * NullPointerException with the given message.
 */
package com.ralvevex.app1178.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app1178.component.stat.UnreadMessagesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory
    implements Factory<UnreadMessagesConfig> {
  private final UnreadChatNotificationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(
      UnreadChatNotificationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UnreadMessagesConfig get() {
    // This factory holds no instance of its own, so each get() returns whatever the module builds
    // for the current SharedPreferences.
    return Preconditions.checkNotNull(
        module.provideUnreadMessagesConfig$app_release(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory create(
      UnreadChatNotificationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  /**
   * Proxies {@link
   * UnreadChatNotificationModule#provideUnreadMessagesConfig$app_release(SharedPreferences)}.
   */
  public static UnreadMessagesConfig proxyProvideUnreadMessagesConfig$app_release(
      UnreadChatNotificationModule instance, SharedPreferences preferences) {
    // Lets callers that already hold SharedPreferences skip the provider lookup while keeping the
    // same non-null check.
    return Preconditions.checkNotNull(
        instance.provideUnreadMessagesConfig$app_release(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
