/*
 * Context helpers that check for an active connected network and cast a context to a required
 * interface type.
 */
package com.ralvevex.app1178.util.extension.android

import android.content.Context
import android.net.ConnectivityManager

fun Context.isNetworkAvailable() : Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Null when the device has no default network, which counts as unavailable.
    val networkInfo = connectivityManager.activeNetworkInfo
    return networkInfo != null && networkInfo.isConnected
}

/**
 * Same pattern as the Activity version, so it fails with the same "must implement" message.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Context.castActivity(castType: Class<T>): T {
    return try {
        castType.cast(this)
    } catch (e: ClassCastException) {
        throw ClassCastException(
                "Activity " + this + " must implement " + castType.simpleName)
    }
}
