/*
 * Supplies ProductCartManager to Dagger by calling
 * ProductCartManagerModule.provideProductCartManager$app_release, which takes no inputs, and
 * rejecting a null result. get() serves injection through the Factory interface, create() wraps a
 * module, and the static proxy runs the same call on a module passed in directly.
 */
package com.ralvevex.app1178.component.module;

import com.ralvevex.app1178.model.tool.ProductCartManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory
        implements Factory<ProductCartManager> {
    private final ProductCartManagerModule module;

    public ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(ProductCartManagerModule module) {
        this.module = module;
    }

    /**
     * Each call goes back to the module, since this factory keeps no earlier result. A null answer
     * throws NullPointerException with the message below instead of being returned.
     */
    @Override
    public ProductCartManager get() {
        return Preconditions.checkNotNull(module.provideProductCartManager$app_release(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory create(ProductCartManagerModule module) {
        return new ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(module);
    }

    public static ProductCartManager proxyProvideProductCartManager$app_release(ProductCartManagerModule instance) {
        return Preconditions.checkNotNull(instance.provideProductCartManager$app_release(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
