/*
 * Supplies an AddonApi by passing a Retrofit from its provider to ServerApiModule. get() looks up
 * the Retrofit on each call, and the static proxy method accepts one directly; both throw
 * NullPointerException if the module returns null.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.api.AddonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAddonApi$app_releaseFactory implements Factory<AddonApi> {
  private final ServerApiModule module;

  /**
   * Resolved only inside get(), never in the constructor.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAddonApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public AddonApi get() {  
    return Preconditions.checkNotNull(
        module.providesAddonApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor, taking the same two arguments.
   */
  public static ServerApiModule_ProvidesAddonApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesAddonApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Calls the module with an already resolved Retrofit, so no provider is involved.
   */
  public static AddonApi proxyProvidesAddonApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesAddonApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
