/*
 * Handles Firebase push messages and token refreshes. Dependencies are injected in onCreate.
 * onMessageReceived hands message data to the notification handler. onNewToken saves the token in
 * shared preferences and registers it with the server together with the device id. The
 * registration job is kept so that onDestroy can cancel it.
 */
package com.ralvevex.app1178.push.fcm

import android.content.SharedPreferences
import com.ralvevex.app1178.MainApplication
import com.ralvevex.app1178.component.network.repository.AppConfigRepository
import com.ralvevex.app1178.component.notification.NotificationHandler
import com.ralvevex.app1178.model.push.RegisterGcmDeviceModel
import com.ralvevex.app1178.util.getDeviceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Job
import timber.log.Timber
import java.util.concurrent.CountDownLatch
import javax.inject.Inject

class FirebaseNotificationService : FirebaseMessagingService() {

    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var notificationHandler: NotificationHandler
    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    private var job: Job? = null
    /**
     * Counted down by either the success or the failure callback; with a count of one, any later
     * countdown has no effect.
     */
    private val latch = CountDownLatch(1)

    companion object {
        private const val TAG = "FirebaseNotificationService"

        // Preference key under which onNewToken stores the latest token.
        const val PREFERENCE_FIRE_BASE_TOKEN_KEY = "fire_base_token"
    }

    private fun sendRegistrationToServer(token: String) {
        val deviceId = getDeviceId(this)
        val registerDevice = RegisterGcmDeviceModel(token, deviceId)
        Timber.d("sendRegistrationToServer, token $registerDevice")
        // Each new token overwrites the stored job, so onDestroy cancels only the latest
        // registration.
        job = appConfigRepository.registerFcmDevice(registerDevice, Job(),
            { latch.countDown() },
            { _, _ -> latch.countDown() })
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        job?.also {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        (application as MainApplication).injector?.inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("onMessageReceived: From ${remoteMessage.from} Bundle = ${remoteMessage.data}")
        notificationHandler.post(remoteMessage.data)
    }

    override fun onNewToken(token: String) {
        Timber.d("onTokenRefresh: $token")
        // apply writes asynchronously, so the registration call does not wait for the save.
        sharedPreferences.edit().putString(PREFERENCE_FIRE_BASE_TOKEN_KEY, token).apply()
        sendRegistrationToServer(token)
    }
}
