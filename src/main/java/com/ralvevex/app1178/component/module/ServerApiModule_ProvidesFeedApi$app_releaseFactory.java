/*
 * Returns a FeedApi built by ServerApiModule from a Retrofit. get() resolves the Retrofit provider
 * every time, and the static proxy method works from a Retrofit already in hand; a null FeedApi
 * throws NullPointerException in both.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.api.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedApi$app_releaseFactory implements Factory<FeedApi> {
  private final ServerApiModule module;

  /**
   * Only read in get(); the constructor just stores it.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public FeedApi get() {  
    // One provider lookup and one module call per invocation; a null result is rejected with this
    // message.
    return Preconditions.checkNotNull(
        module.providesFeedApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesFeedApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesFeedApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * No provider here; the caller supplies the Retrofit.
   */
  public static FeedApi proxyProvidesFeedApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesFeedApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
