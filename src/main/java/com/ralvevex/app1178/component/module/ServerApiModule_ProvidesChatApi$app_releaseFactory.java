/*
 * Yields a ChatApi by giving ServerApiModule a Retrofit, either pulled from a provider inside
 * get() or passed straight to the static proxy method. A null return from the module is never
 * passed on; it raises NullPointerException.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.api.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesChatApi$app_releaseFactory implements Factory<ChatApi> {
  private final ServerApiModule module;

  /**
   * Kept as a provider so the Retrofit is only obtained when a ChatApi is requested.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesChatApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public ChatApi get() {  
    // Each get() repeats the provider lookup and the module call.
    return Preconditions.checkNotNull(
        module.providesChatApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesChatApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesChatApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Takes a ready Retrofit, with the same null check as get().
   */
  public static ChatApi proxyProvidesChatApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesChatApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
