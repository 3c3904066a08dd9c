/*
 * Fills three fields of a FirebaseNotificationService: its shared preferences, notification
 * handler and app config repository. A Provider for each is held from construction. injectMembers
 * asks each provider for a value at that moment and hands it to the matching static inject method,
 * in the order preferences, handler, repository. The static methods can also be called alone with
 * a ready value, with no provider involved. create does the same as the constructor, with the
 * providers in the same order.
 */
package com.ralvevex.app1178.push.fcm;

import android.content.SharedPreferences;

import com.ralvevex.app1178.component.network.repository.AppConfigRepository;
import com.ralvevex.app1178.component.notification.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the injected fields of FirebaseNotificationService directly, so they cannot be private.
 */
public final class FirebaseNotificationService_MembersInjector implements MembersInjector<FirebaseNotificationService> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<NotificationHandler> notificationHandlerProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public FirebaseNotificationService_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.notificationHandlerProvider = notificationHandlerProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static MembersInjector<FirebaseNotificationService> create(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new FirebaseNotificationService_MembersInjector(sharedPreferencesProvider, notificationHandlerProvider, appConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(FirebaseNotificationService instance) {
    // get is called once per field on every injectMembers call; whether two services receive the
    // same object depends on the provider.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectNotificationHandler(instance, notificationHandlerProvider.get());
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
  }

  public static void injectSharedPreferences(FirebaseNotificationService instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectNotificationHandler(FirebaseNotificationService instance, NotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }

  public static void injectAppConfigRepository(FirebaseNotificationService instance, AppConfigRepository appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }
}
