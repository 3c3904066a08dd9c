/*
 * Supplies a FileApi by calling ServerApiModule with a Retrofit. get() obtains the Retrofit from
 * its provider on demand, and the static proxy method uses one passed in; each rejects a null
 * FileApi with NullPointerException.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.api.FileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFileApi$app_releaseFactory implements Factory<FileApi> {
  private final ServerApiModule module;

  /**
   * Not consulted until a FileApi is requested through get().
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFileApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public FileApi get() {  
    // The provider and the module method both run again on every call; a null return is turned
    // into an exception.
    return Preconditions.checkNotNull(
        module.providesFileApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesFileApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesFileApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * The caller supplies the Retrofit directly, so no provider is touched.
   */
  public static FileApi proxyProvidesFileApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesFileApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
