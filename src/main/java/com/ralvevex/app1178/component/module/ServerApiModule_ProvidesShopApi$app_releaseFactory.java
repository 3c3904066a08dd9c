/*
 * Supplies a ShopApi to the dependency graph. get() pulls a Retrofit from its provider on every
 * call and passes it to the module's provides method. The static proxy does the same with a
 * Retrofit the caller passes in. Both paths turn a null result into a NullPointerException
 * carrying the given message.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.api.ShopApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesShopApi$app_releaseFactory implements Factory<ShopApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesShopApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShopApi get() {
    // Retrofit is resolved lazily on each get() call and nothing is cached here, so the provider's
    // scoping alone decides whether instances are shared.
    return Preconditions.checkNotNull(
        module.providesShopApi$app_release(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesShopApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesShopApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies {@link ServerApiModule#providesShopApi$app_release(Retrofit)}. */
  public static ShopApi proxyProvidesShopApi$app_release(
      ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providesShopApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
