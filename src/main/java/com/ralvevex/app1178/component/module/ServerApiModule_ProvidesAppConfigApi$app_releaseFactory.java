/*
 * Hands a Retrofit to ServerApiModule and returns the AppConfigApi it builds. The instance form
 * resolves the Retrofit provider inside get(), and the static proxy form takes the module and
 * Retrofit as plain arguments; either way a null result is rejected.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.api.AppConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAppConfigApi$app_releaseFactory implements Factory<AppConfigApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAppConfigApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public AppConfigApi get() {  
    // The Retrofit provider is asked again on every call, then the module method runs; a null
    // AppConfigApi throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providesAppConfigApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor.
   */
  public static ServerApiModule_ProvidesAppConfigApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesAppConfigApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * No provider lookup happens here; the caller owns both arguments.
   */
  public static AppConfigApi proxyProvidesAppConfigApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesAppConfigApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
