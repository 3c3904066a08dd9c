/*
 * Produces a Picasso instance from a Context and an OkHttpClient via RestModule. Its OkHttpClient
 * input is the type the OkHttpClient factory yields, and its Picasso output is what the
 * ImageDownloader factory consumes. get() reads both providers on each call, while the proxy
 * method takes both values directly.
 */
package com.ralvevex.app1178.component.module;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvidePicasso$app_releaseFactory implements Factory<Picasso> {
  private final RestModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvidePicasso$app_releaseFactory(RestModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override 
  public Picasso get() {  
    // The Context is fetched before the OkHttpClient, following argument order; a null Picasso
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providePicasso$app_release(contextProvider.get(), okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvidePicasso$app_releaseFactory create(RestModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    return new RestModule_ProvidePicasso$app_releaseFactory(module, contextProvider, okHttpClientProvider);
  }

  /**
   * Bypasses both providers but applies the same null rule.
   */
  public static Picasso proxyProvidePicasso$app_release(RestModule instance, Context context,
      OkHttpClient okHttpClient) {  
    return Preconditions.checkNotNull(
        instance.providePicasso$app_release(context, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
