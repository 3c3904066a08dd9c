/*
 * Provides a GalleryApi that ServerApiModule builds from a Retrofit. The Retrofit comes from a
 * provider inside get(), or from the caller in the static proxy method, and both paths throw
 * NullPointerException if the module yields null.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.api.GalleryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesGalleryApi$app_releaseFactory implements Factory<GalleryApi> {
  private final ServerApiModule module;

  /**
   * Only resolved inside get(), never at construction.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesGalleryApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public GalleryApi get() {  
    // Each call looks up the Retrofit and then asks the module for the GalleryApi; a null result
    // triggers this message.
    return Preconditions.checkNotNull(
        module.providesGalleryApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesGalleryApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesGalleryApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Direct variant that uses a Retrofit already in hand.
   */
  public static GalleryApi proxyProvidesGalleryApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesGalleryApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
