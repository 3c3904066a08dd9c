/*
 * Removes all WebView cookies. API 22 and newer use removeAllCookies and flush, and older versions
 * wrap the legacy removal calls in a CookieSyncManager sync.
 */
package com.ralvevex.app1178.util

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

fun clearCookies(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        val cookieManager = CookieManager.getInstance()
        // A null callback means no notification is received when the asynchronous removal
        // completes.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    } else {
        // CookieSyncManager must be created before CookieManager is used on these older versions.
        val cookieSyncMngr = CookieSyncManager.createInstance(context)
        cookieSyncMngr.startSync()
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()
        cookieSyncMngr.stopSync()
        cookieSyncMngr.sync()
    }
}
