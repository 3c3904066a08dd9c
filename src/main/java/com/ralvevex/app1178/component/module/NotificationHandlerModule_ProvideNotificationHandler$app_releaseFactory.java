/*
 * Supplies a NotificationHandler from NotificationHandlerModule. It gathers six inputs, in this
 * order: a Context, an AccountManager, a MenuConfigStorage, an AppConfigStorage, a Gson and an
 * UnreadMessagesConfig. The module builds the handler from them, and a null result is turned into
 * a NullPointerException. A provider held here may itself be one of the factories in this package,
 * so one get() can in turn run those factories' get() calls. The static create method and the
 * proxy method mirror the constructor and get().
 */
package com.ralvevex.app1178.component.module;

import android.content.Context;

import com.ralvevex.app1178.component.AccountManager;
import com.ralvevex.app1178.component.AppConfigStorage;
import com.ralvevex.app1178.component.MenuConfigStorage;
import com.ralvevex.app1178.component.notification.NotificationHandler;
import com.ralvevex.app1178.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory implements Factory<NotificationHandler> {
  private final NotificationHandlerModule module;
  private final Provider<Context> contextProvider;
  private final Provider<AccountManager> accountManagerProvider;
  private final Provider<MenuConfigStorage> menuConfigStorageProvider;
  private final Provider<AppConfigStorage> appConfigStorageProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  public NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(NotificationHandlerModule module, Provider<Context> contextProvider, Provider<AccountManager> accountManagerProvider, Provider<MenuConfigStorage> menuConfigStorageProvider, Provider<AppConfigStorage> appConfigStorageProvider, Provider<Gson> gsonProvider, Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.gsonProvider = gsonProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
  }

  @Override
  public NotificationHandler get() {
    return Preconditions.checkNotNull(module.provideNotificationHandler$app_release(contextProvider.get(), accountManagerProvider.get(), menuConfigStorageProvider.get(), appConfigStorageProvider.get(), gsonProvider.get(), unreadMessagesConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same seven inputs as the constructor, in the same order; swapping two providers of
   * the same type would still compile, so their order must match the constructor's.
   */
  public static NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory create(NotificationHandlerModule module, Provider<Context> contextProvider, Provider<AccountManager> accountManagerProvider, Provider<MenuConfigStorage> menuConfigStorageProvider, Provider<AppConfigStorage> appConfigStorageProvider, Provider<Gson> gsonProvider, Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    return new NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(module, contextProvider, accountManagerProvider, menuConfigStorageProvider, appConfigStorageProvider, gsonProvider, unreadMessagesConfigProvider);
  }

  /**
   * Accepts the six values already resolved, so no provider is read. It applies the same null
   * check as get().
   */
  public static NotificationHandler proxyProvideNotificationHandler$app_release(NotificationHandlerModule instance, Context context, AccountManager accountManager, MenuConfigStorage menuConfigStorage, AppConfigStorage appConfigStorage, Gson gson, UnreadMessagesConfig unreadMessagesConfig) {
    return Preconditions.checkNotNull(instance.provideNotificationHandler$app_release(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
