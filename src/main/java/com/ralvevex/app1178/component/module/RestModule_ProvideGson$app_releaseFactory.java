/*
 * Hands out Gson for Dagger by calling RestModule.provideGson$app_release, which takes no
 * dependencies, and turning a null result into a NullPointerException. create() serves injection
 * through get(), and the static proxy calls a module passed in directly.
 */
package com.ralvevex.app1178.component.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_ProvideGson$app_releaseFactory implements Factory<Gson> {
    private final RestModule module;

    public RestModule_ProvideGson$app_releaseFactory(RestModule module) {
        this.module = module;
    }

    /**
     * Calls the module on each request, since this factory keeps no earlier Gson to hand back.
     */
    @Override
    public Gson get() {
        return Preconditions.checkNotNull(module.provideGson$app_release(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RestModule_ProvideGson$app_releaseFactory create(RestModule module) {
        return new RestModule_ProvideGson$app_releaseFactory(module);
    }

    public static Gson proxyProvideGson$app_release(RestModule instance) {
        return Preconditions.checkNotNull(instance.provideGson$app_release(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
