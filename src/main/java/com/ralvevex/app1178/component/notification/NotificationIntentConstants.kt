package com.ralvevex.app1178.component.notification

/**
 * The action and extra key that NotificationHandler puts on chat-notification tap intents, which
 * carry the ChatMessage to MenuActivity.
 */
object NotificationIntentConstants {
    const val CHAT_MESSAGE_EXTRA = "CHAT_MESSAGE_EXTRA"

    const val ACTION_CHAT_NOTIFICATION_OPENED = "ACTION_CHAT_NOTIFICATION_OPENED"
    const val ACTION_CHAT_NOTIFICATION_DISMISSED = "ACTION_CHAT_NOTIFICATION_DISMISSED"
}
