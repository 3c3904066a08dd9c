/*
 * Provides a single LoginPopupConfig built on the injected SharedPreferences and shared across the
 * component.
 */
package com.ralvevex.app1178.component.module

import android.content.SharedPreferences
import com.ralvevex.app1178.component.stat.LoginPopupConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class LoginPopupConfigModule {
    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences): LoginPopupConfig {
        return LoginPopupConfig(sharedPreferences)
    }
}
