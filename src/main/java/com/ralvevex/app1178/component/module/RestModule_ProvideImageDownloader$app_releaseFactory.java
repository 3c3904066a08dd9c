/*
 * Supplies an ImageDownloader by asking RestModule to build one from a Picasso instance. get()
 * pulls the Picasso from its provider at call time, while the static proxy method takes an already
 * resolved Picasso; both refuse a null result.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.ImageDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideImageDownloader$app_releaseFactory implements Factory<ImageDownloader> {
  private final RestModule module;

  private final Provider<Picasso> picassoProvider;

  /**
   * Only stores the module and provider; nothing is resolved until get() runs.
   */
  public RestModule_ProvideImageDownloader$app_releaseFactory(RestModule module, Provider<Picasso> picassoProvider) {  
    this.module = module;
    this.picassoProvider = picassoProvider;
  }

  @Override 
  public ImageDownloader get() {  
    // A null from the module throws NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(
        module.provideImageDownloader$app_release(picassoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideImageDownloader$app_releaseFactory create(RestModule module, Provider<Picasso> picassoProvider) {  
    return new RestModule_ProvideImageDownloader$app_releaseFactory(module, picassoProvider);
  }

  /**
   * Same null check as get(), but no provider is consulted.
   */
  public static ImageDownloader proxyProvideImageDownloader$app_release(RestModule instance, Picasso picasso) {  
    return Preconditions.checkNotNull(
        instance.provideImageDownloader$app_release(picasso), "Cannot return null from a non-@Nullable @Provides method");
  }
}
