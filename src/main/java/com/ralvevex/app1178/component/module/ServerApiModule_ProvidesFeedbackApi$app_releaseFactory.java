/*
 * Delivers a FeedbackApi by passing a Retrofit to ServerApiModule. The instance form reads the
 * Retrofit provider within get(), and the static proxy form takes the module and Retrofit
 * directly; a null FeedbackApi is never returned, as NullPointerException is thrown instead.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.component.network.api.FeedbackApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedbackApi$app_releaseFactory implements Factory<FeedbackApi> {
  private final ServerApiModule module;

  /**
   * Stored without being resolved.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public FeedbackApi get() {  
    // Each call fetches the Retrofit first, then invokes the module; null leads to
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.providesFeedbackApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesFeedbackApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Skips the provider but keeps the same null check.
   */
  public static FeedbackApi proxyProvidesFeedbackApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesFeedbackApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
