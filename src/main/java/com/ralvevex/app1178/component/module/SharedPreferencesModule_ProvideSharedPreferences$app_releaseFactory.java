/*
 * Supplies SharedPreferences built from the Application. get() asks the application provider for
 * an Application on every call and passes it to the module's provides method. The static proxy
 * takes the Application directly. Either path throws a NullPointerException with the given message
 * if the module returns null, so consumers never receive a null SharedPreferences.
 */
package com.ralvevex.app1178.component.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory
    implements Factory<SharedPreferences> {
  private final SharedPreferencesModule module;

  private final Provider<Application> applicationProvider;

  public SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideSharedPreferences$app_release(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Neither create nor the constructor touches the provider, so no Application has to exist until
   * get() runs.
   */
  public static SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory create(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    return new SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(
        module, applicationProvider);
  }

  /**
   * Proxies {@link SharedPreferencesModule#provideSharedPreferences$app_release(Application)}.
   */
  public static SharedPreferences proxyProvideSharedPreferences$app_release(
      SharedPreferencesModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences$app_release(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
