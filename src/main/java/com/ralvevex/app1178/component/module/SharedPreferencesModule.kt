/*
 * Gives the app one SharedPreferences, the application's default preferences obtained through
 * PreferenceManager, as a Dagger singleton.
 */
package com.ralvevex.app1178.component.module

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SharedPreferencesModule {

    @Provides
    @Singleton
    internal fun provideSharedPreferences(application: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(application)
    }


}
