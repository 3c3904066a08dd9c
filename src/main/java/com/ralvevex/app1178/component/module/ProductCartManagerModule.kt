/*
 * Provides one ProductCartManager per singleton-scoped component. It takes no dependencies, so
 * every injection point shares the same cart.
 */
package com.ralvevex.app1178.component.module

import com.ralvevex.app1178.model.tool.ProductCartManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ProductCartManagerModule {

    @Provides
    @Singleton
    internal fun provideProductCartManager(): ProductCartManager {
        return ProductCartManager()
    }
}
