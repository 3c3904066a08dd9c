/*
 * Provides a singleton GalleryLastPageStorage backed by a single SharedPreferences int key, whose
 * writes are persisted asynchronously with apply().
 */
package com.ralvevex.app1178.component.module

import android.content.SharedPreferences
import com.ralvevex.app1178.component.GalleryLastPageStorage
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class GalleryLastPageStorageModule {
    @Provides
    @Singleton
    fun provideGalleryLastPageStorage(sharedPreferences: SharedPreferences): GalleryLastPageStorage {
        return object:GalleryLastPageStorage {
            private val key = "GalleryPage_key"
            override fun savePage(page: Int) {
                sharedPreferences.edit().putInt(key,page).apply()
            }

            /**
             * Returns -1 whenever the key is absent, either before any savePage call or after
             * clearPage has removed it.
             */
            override fun getPage(): Int {
                return sharedPreferences.getInt(key,-1)
            }

            override fun clearPage() {
                sharedPreferences.edit().remove(key).apply()
            }
        }
    }
}
