/*
 * Creates an EventApi through ServerApiModule from a Retrofit. The instance path defers the
 * Retrofit lookup to get(), and the static proxy path receives it as an argument; both guard
 * against a null result with NullPointerException.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.api.EventApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesEventApi$app_releaseFactory implements Factory<EventApi> {
  private final ServerApiModule module;

  /**
   * Left unresolved until get() is called.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesEventApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public EventApi get() {  
    // Resolves the Retrofit, runs the module method, and throws NullPointerException if it
    // returned null.
    return Preconditions.checkNotNull(
        module.providesEventApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesEventApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesEventApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Same null guard, but the Retrofit comes straight from the caller.
   */
  public static EventApi proxyProvidesEventApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesEventApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
