/*
 * Turns the Application into an okhttp3 Cache through RestModule. The Application is looked up
 * from its provider only when get() is called, and the static proxy method does the same with an
 * Application passed in directly.
 */
package com.ralvevex.app1178.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class RestModule_ProvideOkHttpCache$app_releaseFactory implements Factory<Cache> {
  private final RestModule module;

  private final Provider<Application> applicationProvider;

  public RestModule_ProvideOkHttpCache$app_releaseFactory(RestModule module, Provider<Application> applicationProvider) {  
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override 
  public Cache get() {  
    // The provider is read on every get(), so the module method runs once per call; a null Cache
    // throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideOkHttpCache$app_release(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideOkHttpCache$app_releaseFactory create(RestModule module, Provider<Application> applicationProvider) {  
    return new RestModule_ProvideOkHttpCache$app_releaseFactory(module, applicationProvider);
  }

  /**
   * Skips the provider; a null result still fails the same check.
   */
  public static Cache proxyProvideOkHttpCache$app_release(RestModule instance, Application application) {  
    return Preconditions.checkNotNull(
        instance.provideOkHttpCache$app_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
