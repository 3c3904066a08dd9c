/*
 * Provides a singleton AppIdStorage that keeps one integer app id in SharedPreferences and answers
 * 1178 until an id has been stored.
 */
package com.ralvevex.app1178.component.module

import android.content.SharedPreferences
import com.ralvevex.app1178.AppIdStorage
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppIdStorageModule {

    companion object {
        private const val APP_ID_PREF = "com.ralvevex.app1178::APP_ID_PREF"
    }

    @Provides
    @Singleton
    internal fun provideAppIdStorage(sharedPreferences: SharedPreferences): AppIdStorage {
        return object: AppIdStorage {
            override fun store(appId: Int) {
                sharedPreferences.edit()
                        .putInt(APP_ID_PREF, appId)
                        .apply()
            }

            override fun isStored(): Boolean = sharedPreferences.contains(APP_ID_PREF)

            /**
             * The isStored branch and the getInt default both give 1178, so a missing key returns
             * the same value whichever path is taken.
             */
            override fun getAppId(): Int = if (isStored()) sharedPreferences.getInt(APP_ID_PREF, 1178) else 1178
        }
    }
}
