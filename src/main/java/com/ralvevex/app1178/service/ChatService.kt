/*
 * A started, unbound service: tryConnect starts it and disconnect stops it. Each start command
 * first checks for a stored token and stops the service when there is none. Otherwise it opens a
 * new hub connection unless one is already CONNECTED. connect drops any previous connection,
 * registers the three hub handlers before starting, and stores the new connection; onDestroy stops
 * it.
 */
package com.ralvevex.app1178.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.ralvevex.app1178.Configuration
import com.ralvevex.app1178.MainApplication
import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.notification.NotificationHandler
import com.ralvevex.app1178.model.chat.ChatIsTypingModel
import com.ralvevex.app1178.model.chat.ChatSeenModel
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app1178.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app1178.model.eventbus.chat.ChatMessageSeenEvent
import io.reactivex.Single
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import javax.inject.Inject

/**
 * Keeps the signed-in user connected to the chat hub and posts what the hub sends: new messages
 * (also counted and notified through NotificationHandler), typing and seen signals.
 */
class ChatService : Service() {

    @Inject
    lateinit var mAccountManager: AccountManager
    @Inject
    lateinit var mNotificationHandler: NotificationHandler

    private var hubConnection: HubConnection? = null

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Injection happens here because onCreate runs before the first onStartCommand, which needs
     * mAccountManager.
     */
    override fun onCreate() {
        super.onCreate()
        Timber.d("onCreate")
        (application as MainApplication).injector?.inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand")
        if (!mAccountManager.isTokenExist()) {
            stopSelf()
            return START_NOT_STICKY
        }
        // A null connection, or any state other than CONNECTED (including one still connecting),
        // leads to a fresh connect.
        if (hubConnection?.connectionState != HubConnectionState.CONNECTED) {
            connect()
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // check again.
        return START_STICKY
    }

    override fun onDestroy() {
        Timber.d("onDestroy")
        stopConnection()
        super.onDestroy()
    }

    private fun stopConnection() {
        // stop is asynchronous, but the reference is cleared at once, so a later connect does not
        // touch the stopping connection.
        hubConnection?.stop()?.subscribe({ Timber.d("chat hub stopped") }, { Timber.e(it, "chat hub stop failed") })
        hubConnection = null
    }

    private fun connect() {
        stopConnection()
        // The token provider is deferred, so the stored token is read when the connection asks for
        // it, not when it is built.
        val connection = HubConnectionBuilder.create(Configuration.SERVER_CHAT_URL)
                .withAccessTokenProvider(Single.defer { Single.just(mAccountManager.restoreAccessToken() ?: "") })
                .build()
        // Registered before start is called, so the handlers are in place once the connection
        // opens.
        connection.on(RECEIVE_MESSAGE, { message: ChatMessage ->
            mNotificationHandler.postChatMessage(message)
            EventBus.getDefault().post(ChatMessageReceivedEvent(message))
        }, ChatMessage::class.java)
        connection.on(IS_TYPING, { isTyping: ChatIsTypingModel ->
            EventBus.getDefault().post(ChatIsTypingEvent(isTyping))
        }, ChatIsTypingModel::class.java)
        connection.on(MESSAGE_SEEN, { seen: ChatSeenModel ->
            EventBus.getDefault().post(ChatMessageSeenEvent(seen))
        }, ChatSeenModel::class.java)
        // Only logs. A later start command reconnects, since it finds the connection not
        // CONNECTED.
        connection.onClosed { error -> Timber.d("chat hub closed: %s", error?.message) }
        connection.start().subscribe({ Timber.d("chat hub connected") }, { Timber.e(it, "chat hub connection failed") })
        hubConnection = connection
    }

    companion object {
        /** Hub methods the server calls on the client. */
        private const val RECEIVE_MESSAGE = "receiveMessage"
        private const val IS_TYPING = "isTyping"
        private const val MESSAGE_SEEN = "messageSeen"

        /**
         * Does nothing when context is null. Repeated calls reach onStartCommand, which skips
         * connecting while CONNECTED.
         */
        fun tryConnect(context: Context?) {
            context?.startService(Intent(context, ChatService::class.java))
        }

        fun disconnect(context: Context) {
            context.stopService(Intent(context, ChatService::class.java))
        }
    }
}
