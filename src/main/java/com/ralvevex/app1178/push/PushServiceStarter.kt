/*
 * Abstract way to start push delivery from an activity; create always returns a
 * GcmPushServiceStarter.
 */
package com.ralvevex.app1178.push

import android.app.Activity
import com.ralvevex.app1178.push.gcm.GcmPushServiceStarter

abstract class PushServiceStarter {

    companion object {

        @JvmStatic
        fun create(): PushServiceStarter = GcmPushServiceStarter()
    }

    abstract fun start(activity: Activity)
}
