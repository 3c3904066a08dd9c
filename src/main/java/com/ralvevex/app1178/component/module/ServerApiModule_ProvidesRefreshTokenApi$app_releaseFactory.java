/*
 * Produces a RefreshTokenApi from ServerApiModule given a Retrofit. get() resolves that Retrofit
 * from its provider at call time, and the static proxy method expects it already resolved; in
 * both, a null return from the module raises NullPointerException instead of reaching callers.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory implements Factory<RefreshTokenApi> {
  private final ServerApiModule module;

  /**
   * The constructor only stores this; the lookup waits for get().
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public RefreshTokenApi get() {  
    // One provider lookup and one module call per get(); a null RefreshTokenApi throws with this
    // message.
    return Preconditions.checkNotNull(
        module.providesRefreshTokenApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory equivalent to calling the constructor with the same module and provider.
   */
  public static ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Uses a caller-supplied Retrofit, so no provider is involved, but the null check still applies.
   */
  public static RefreshTokenApi proxyProvidesRefreshTokenApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesRefreshTokenApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
