/*
 * Provides a single MarketingPopupConfig built on the injected SharedPreferences and shared by
 * every class injected from the component.
 */
package com.ralvevex.app1178.component.module

import android.content.SharedPreferences
import com.ralvevex.app1178.component.stat.MarketingPopupConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MarketingPopupConfigModule {
    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences): MarketingPopupConfig {
        return MarketingPopupConfig(sharedPreferences)
    }
}
