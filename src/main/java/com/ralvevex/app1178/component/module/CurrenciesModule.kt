/*
 * Provides one CurrenciesManager per component, built on the injected SharedPreferences and shared
 * by every class that injects it.
 */
package com.ralvevex.app1178.component.module

import android.content.SharedPreferences
import com.ralvevex.app1178.model.tool.CurrenciesManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class CurrenciesModule {

    @Provides
    @Singleton
    internal fun provideCurrenciesManager(sharedPreferences: SharedPreferences): CurrenciesManager {
        return CurrenciesManager(sharedPreferences)
    }
}
