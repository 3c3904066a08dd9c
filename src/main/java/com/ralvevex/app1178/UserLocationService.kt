/*
 * Sends one location report per start. onStartCommand asks MyLocationHelper for a fix and
 * registers this service as the listener. Exactly one of the two callbacks then runs. A received
 * fix is sent through appConfigRepository, and the service stops itself when the send succeeds or
 * fails. A location error stops it straight away.
 */
package com.ralvevex.app1178

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.ralvevex.app1178.component.network.repository.AppConfigRepository
import com.ralvevex.app1178.model.DeviceLocationModel
import com.ralvevex.app1178.util.MyLocationHelper
import com.ralvevex.app1178.util.getDeviceId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import timber.log.Timber
import javax.inject.Inject

/**
 * Sends the device's location once to the server (PUT PushTracker/Location), then stops.
 */
class UserLocationService : Service(), MyLocationHelper.MyLocationListener {

    /**
     * Set by inject in onCreate. If the injector is still null, this stays unset and
     * onLocationReceived throws on first access.
     */
    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    /**
     * Parent of the send's coroutine context. onDestroy cancels it, so a pending request does not
     * outlive the service.
     */
    private val job = Job()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        Timber.d("onCreate")
        (application as MainApplication).injector?.inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand")
        MyLocationHelper.requestMyLocation(this, this)
        // The intent is ignored. Not sticky means the system does not restart the service on its
        // own after killing it.
        return START_NOT_STICKY
    }

    override fun onLocationReceived(latitude: Double, longitude: Double) {
        appConfigRepository.sendLocation(DeviceLocationModel(getDeviceId(this), latitude, longitude),
                Dispatchers.Main + job, { stopSelf() }, { _, errorMsg ->
            Timber.e("sendLocation failed: %s", errorMsg)
            stopSelf()
        })
    }

    override fun onLocationReceivedError(eMsg: String) {
        Timber.e("onLocationReceivedError: %s", eMsg)
        stopSelf()
    }

    override fun onDestroy() {
        Timber.d("onDestroy")
        job.cancel()
        super.onDestroy()
    }
}
