/*
 * Hands a Retrofit to ServerApiModule to get a MyAccountApi. get() pulls the Retrofit from its
 * provider each time, and the static proxy method takes both the module and the Retrofit as
 * arguments; a null MyAccountApi causes NullPointerException on either path.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.api.MyAccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesMyAccountApi$app_releaseFactory implements Factory<MyAccountApi> {
  private final ServerApiModule module;

  /**
   * Held unresolved until get() runs.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public MyAccountApi get() {  
    // The provider is read, then the module method runs; null is never handed back to the caller.
    return Preconditions.checkNotNull(
        module.providesMyAccountApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesMyAccountApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * No provider lookup, but the same null check as get().
   */
  public static MyAccountApi proxyProvidesMyAccountApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesMyAccountApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
