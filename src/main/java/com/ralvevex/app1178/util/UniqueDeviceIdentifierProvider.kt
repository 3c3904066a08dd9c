package com.ralvevex.app1178.util

import android.content.Context
import android.preference.PreferenceManager
import java.util.UUID

private const val DEVICE_ID_PREF = "com.ralvevex.app1178::DEVICE_ID_PREF"

/**
 * An id made once per installation and kept in the default preferences.
 */
@Synchronized
fun getDeviceId(context: Context): String {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    return preferences.getString(DEVICE_ID_PREF, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(DEVICE_ID_PREF, it).apply() }
}
