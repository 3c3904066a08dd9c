/*
 * Starts the Firebase messaging service, but only after Google Play services are confirmed to be
 * available.
 */
package com.ralvevex.app1178.push.gcm

import android.app.Activity
import android.content.Intent
import com.ralvevex.app1178.push.PushServiceStarter
import com.ralvevex.app1178.push.fcm.FirebaseNotificationService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GcmPushServiceStarter : PushServiceStarter() {

    companion object {
        /**
         * Request code passed to the Play services error dialog.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        /**
         * Returns true only on SUCCESS. A user-resolvable error shows the error dialog, and any
         * other error finishes the activity; both cases return false.
         */
        private fun checkPlayServices(activity: Activity): Boolean {
            val googleAPI = GoogleApiAvailability.getInstance()
            val result = googleAPI.isGooglePlayServicesAvailable(activity)
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    googleAPI.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show()
                } else {
                    activity.finish()
                }
                return false
            }
            return true
        }

    }

    override fun start(activity: Activity) {
        if (checkPlayServices(activity)) {
            val intent = Intent(activity, FirebaseNotificationService::class.java)
            // Reached only when the Play services check passed.
            activity.startService(intent)
        }
    }
}
