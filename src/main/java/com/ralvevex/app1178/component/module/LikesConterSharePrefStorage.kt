/*
 * Persists one FeedModelMock as Gson JSON under a single SharedPreferences key. Dagger builds it
 * through the @Inject constructor and keeps one instance per component.
 */
package com.ralvevex.app1178.component.module

import android.content.SharedPreferences
import com.ralvevex.app1178.model.feed.FeedModelMock
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LikesConterSharePrefStorage @Inject constructor(
          private val sharedPreferences: SharedPreferences
        , private val gson: Gson){

    private val key = "FEED_MODEL_KEY_LIKES"

    fun store(model: FeedModelMock){
        sharedPreferences.edit().putString(key, gson.toJson(model)).apply()
    }

    val count: FeedModelMock?
        get() = gson.fromJson(sharedPreferences.getString(key, ""), FeedModelMock::class.java)


    fun clearStorage() {
        // Putting a null string through the editor removes the key, so count then parses its empty
        // default and returns null.
        sharedPreferences.edit().putString(key, null).apply()
    }
}
