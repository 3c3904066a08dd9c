/*
 * Obtains a BookingApi from ServerApiModule using a Retrofit instance. get() fetches that Retrofit
 * from the stored provider per call, and the static proxy method takes it ready-made; each path
 * throws NullPointerException on a null module result.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.api.BookingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesBookingApi$app_releaseFactory implements Factory<BookingApi> {
  private final ServerApiModule module;

  /**
   * Not read until get(), so building this factory has no side effects on the Retrofit provider.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesBookingApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public BookingApi get() {  
    // A null BookingApi is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providesBookingApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesBookingApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesBookingApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Direct route that skips the provider entirely.
   */
  public static BookingApi proxyProvidesBookingApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesBookingApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
