/*
 * Turns incoming push payloads, given as a string map or a Bundle, into Android system
 * notifications. Each post reads the numeric type. NEW_CHAT_MESSAGE payloads are decoded with Gson
 * and sent through postChatMessage, which increases the unread counter, filters out own messages,
 * excluded chats and disabled settings, and skips message ids it has already shown. Every other
 * type goes to show(type, data, id) and is notified under its type code, so a newer notification
 * of a type replaces the older one. The in-memory sets excludedChatIds and receivedMessageIds
 * persist for the handler's lifetime.
 */
package com.ralvevex.app1178.component.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_CANCEL_CURRENT
import android.app.PendingIntent.FLAG_ONE_SHOT
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.AppConfigStorage
import com.ralvevex.app1178.component.MenuConfigStorage
import com.ralvevex.app1178.component.stat.UnreadMessagesConfig
import com.ralvevex.app1178.model.chat.chatmember.getFullName
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.util.imageUrl
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import java.io.IOException

import timber.log.Timber

class NotificationHandler(private val context: Context, private val accountManager: AccountManager,
                          private val menuConfigStorage: MenuConfigStorage,
                          private val appConfigStorage: AppConfigStorage,
                          private val gson: Gson,
                          private val unreadMessagesConfig: UnreadMessagesConfig) {

    companion object {
        /**
         * Keys read from the push payload. Both post overloads use the same keys.
         */
        private const val DATA_EXTRA = "alert"
        private const val TYPE_EXTRA = "type"
        private const val ID_EXTRA = "id"
        private const val CHAT_MESSAGE_EXTRA = "chatMessage"
        /**
         * The LED blinks on for 100 ms, then stays off for 3000 ms.
         */
        private const val LIGHTS_ON_MS = 100
        private const val LIGHTS_OFF_MS = 3000
        /**
         * All chat notifications share this id, so only the latest chat message stays visible.
         */
        private const val CHAT_NOTIFICATION_ID = 100
        /**
         * Both notification kinds use one channel with id "channel" and user-visible name "Chat".
         */
        private const val CHANNEL = "channel"
        private const val CHAT = "Chat"
    }

    private val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    private val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * This is a getter, so every access decodes the resource again and scales it to the system
     * large-icon size.
     */
    private val kramerLargeIcon: Bitmap
        get() {
            val decoded = BitmapFactory.decodeResource(context.resources, R.drawable.ic_kramer_notification_large)
            return Bitmap.createScaledBitmap(decoded,
                    context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
                    context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height), true)
        }

    // Brand-coloured background with the app logo centred on it
    private val geekAppsLogo: Bitmap by lazy {
        // The property is lazy, so the icon is drawn once, on the first GEEK_TRACKER_MESSAGE
        // notification, and then reused.
        val resource: Resources = context.resources
        val height = resource.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
        val width = resource.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val canvasCenterX = width / 2
        val canvasCenterY = height / 2
        // The radius is the smaller half-dimension, so the circle fits. For example, a 64x48 icon
        // gives a centre of (32,24) and a radius of 24.
        val radius = if (canvasCenterX > canvasCenterY) canvasCenterY else canvasCenterX
        val paint = Paint()
        paint.color = provideBrandColor()
        // On Lollipop and newer a brand-coloured circle is drawn; older versions fill the whole
        // rectangle.
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            canvas.drawCircle(canvasCenterX.toFloat(), canvasCenterY.toFloat(), radius.toFloat(), paint)
        } else {
            canvas.drawRect(0.0f, 0.0f, width.toFloat(), height.toFloat(), paint)
        }
        val logoBitmap = BitmapFactory.decodeResource(resource, R.drawable.ic_notification)
        // The logo is scaled to 65% of each side. For a width of 64, that gives (64*0.65).toInt()
        // = 41 and an x offset of (64-41)/2 = 11, which centres it.
        val scaledLogoBitmap = Bitmap.createScaledBitmap(logoBitmap, (width * 0.65).toInt(),
                (height * 0.65).toInt(), false)
        val dx = (canvas.width - scaledLogoBitmap.width) / 2
        val dy = (canvas.height - scaledLogoBitmap.height) / 2
        canvas.drawBitmap(scaledLogoBitmap, dx.toFloat(), dy.toFloat(), null)
        bitmap
    }

    /**
     * Chat ids whose messages are not shown as notifications. unregisterChat adds to this set and
     * registerChat removes from it.
     */
    private val excludedChatIds: MutableSet<String> = HashSet()

    /**
     * Ids of chat messages already notified. Entries are never removed, so duplicate deliveries
     * stay suppressed for the handler's lifetime.
     */
    private val receivedMessageIds: MutableSet<Int> = HashSet()

    /**
     * A null or empty map is ignored. A missing or non-numeric type makes Integer.parseInt throw
     * NumberFormatException out of post.
     */
    fun post(data: Map<String, String>?) {
        if (data == null || data.isEmpty()) {
            return
        }
        val typeStr = data[TYPE_EXTRA]
        val type = Integer.parseInt(typeStr)
        if (type == NotificationIds.NEW_CHAT_MESSAGE) {
            // If the chat message cannot be decoded, parseJsonField logs the error and returns
            // null, and the payload is dropped silently.
            parseJsonField(
                    data[CHAT_MESSAGE_EXTRA],
                    ChatMessage::class.java)
                    ?.let {
                        postChatMessage(it)
                    }
        } else {
            val dataStr = data[DATA_EXTRA]
            val id = data[ID_EXTRA]
            Timber.d("post notificationId=$type, data=$dataStr, id=$id")
            show(type, dataStr, id)
        }
    }

    /**
     * Only null is rejected here. An empty Bundle yields a null type string, and parseInt throws.
     */
    fun post(data: Bundle?) {
        Timber.d("post $data")
        if (data == null) {
            return
        }
        val typeStr = data.getString(TYPE_EXTRA)
        val type = Integer.parseInt(typeStr)
        if (type == NotificationIds.NEW_CHAT_MESSAGE) {
            parseJsonField(
                    data.getString(CHAT_MESSAGE_EXTRA),
                    ChatMessage::class.java)
                    ?.let {
                        postChatMessage(it)
                    }
        } else {
            val dataStr = data.getString(DATA_EXTRA)
            val id = data.getString(ID_EXTRA)
            Timber.d("post notificationId=$type, data=$dataStr, id=$id")
            show(type, dataStr, id)
        }
    }

    /**
     * On Android O and newer the channel must exist before notifying. Creating it again with the
     * same id reuses the existing channel.
     */
    private fun show(notificationId: Int, data: String?, id: String?) {
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(CHANNEL, CHAT, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Starting from createBasicNotification gives GEEK_TRACKER_MESSAGE its logo. On the Kramer
        // app, the block below then overrides both icons.
        val builder = createBasicNotification(notificationId)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification_bell)
                .setStyle(NotificationCompat.BigTextStyle().bigText(data))
                .setContentText(data)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setChannelId(CHANNEL)
                .setContentIntent(pushNotificationContentPendingIntent(notificationId, data, id))

        if (appConfigStorage.isKramerApp()) {
            builder.setSmallIcon(R.drawable.ic_kramer_notification_small)
                    .setLargeIcon(kramerLargeIcon)
        }

        // The type code doubles as the notification id, so each type has at most one visible
        // notification of this kind.
        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * Gson returns null for null JSON. Any parsing exception is logged and also becomes null, so
     * callers handle both cases with one safe call.
     */
    private fun <T> parseJsonField(json: String?, classOfType: Class<T>): T? {
        return try {
            gson.fromJson(json, classOfType)
        } catch (e: Exception) {
            Timber.w(e)
            null
        }
    }

    /**
     * The unread counter increases for every message that has a conversation id, before filtering.
     * Own messages and messages from excluded chats still count.
     */
    fun postChatMessage(message: ChatMessage) {
        val id = message.conversationId
        if (id != null) unreadMessagesConfig.increaseCounter(id)

        if (!message.isOwn && !excludedChatIds.contains(message.conversationId)) {
            // A notification is shown only when the restored account's settings explicitly have
            // showNotifications set to true. A missing account or missing settings suppress it.
            if (accountManager.restoreAccount()?.accountSettings?.showNotifications == true) {
                show(message)
            }
        }
    }

    private fun createBasicNotification(notificationId: Int): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context)
        // Only GEEK_TRACKER_MESSAGE gets the drawn logo as its large icon.
        if (notificationId == NotificationIds.GEEK_TRACKER_MESSAGE) {
            builder.setLargeIcon(geekAppsLogo)
        }
        return builder
    }

    private fun show(message: ChatMessage) {
        Timber.d("show(message = [$message])")

        val chatMessageId = message.id

        // Checking and recording the id before building means a message delivered through both the
        // map path and the Bundle path is shown once.
        if (receivedMessageIds.contains(chatMessageId)) {
            Timber.d("message has already been shown")
            return
        } else {
            receivedMessageIds.add(chatMessageId)
        }

        val title = message.owner.getFullName()

        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(CHANNEL, CHAT, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_message)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message.body))
                .setContentText(message.body)
                .setAutoCancel(true)
                .setChannelId(CHANNEL)
                .setContentIntent(chatNotificationContentPendingIntent(message))
                .setSound(defaultSoundUri)

        try {
            // Picasso get() is synchronous and throws on the main thread; on IOException the
            // notification is posted without the avatar.
            val picture = Picasso.with(context).load(imageUrl(message.owner.imageName)).get()
            builder.setLargeIcon(picture)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The fixed CHAT_NOTIFICATION_ID replaces any earlier chat notification.
        notificationManager.notify(CHAT_NOTIFICATION_ID, builder.build())
    }

    /**
     * Removing the id re-enables notifications for that chat.
     */
    fun registerChat(chatId: String) {
        excludedChatIds.remove(chatId)
    }

    /**
     * Adding the id suppresses notifications for that chat, though its unread counter still
     * increases.
     */
    fun unregisterChat(chatId: String) {
        excludedChatIds.add(chatId)
    }

    /**
     * The type code is the request code, so each type keeps its own PendingIntent.
     * FLAG_UPDATE_CURRENT refreshes the extras, and FLAG_ONE_SHOT lets the intent fire only once.
     */
    private fun pushNotificationContentPendingIntent(notificationId: Int, data: String?, id: String?): PendingIntent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.putExtras(MenuActivity.createNotificationExtras(notificationId, data, id))
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(context, notificationId, intent,
                FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Request code 0 together with FLAG_CANCEL_CURRENT cancels the previous chat PendingIntent, so
     * a tap always delivers the newest ChatMessage.
     */
    private fun chatNotificationContentPendingIntent(chatMessage: ChatMessage): PendingIntent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.action = NotificationIntentConstants.ACTION_CHAT_NOTIFICATION_OPENED
        intent.putExtra(NotificationIntentConstants.CHAT_MESSAGE_EXTRA, chatMessage)
        return PendingIntent.getActivity(context, 0, intent, FLAG_CANCEL_CURRENT)
    }

    /**
     * The colour is read from the menu config on every call, so it follows the current config.
     */
    private fun provideBrandColor(): Int {
        Timber.d("provideBrandColor")
        return menuConfigStorage.menuConfig.parsedColor()
    }
}
