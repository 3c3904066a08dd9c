/*
 * Plain class that exposes its constructor's message as read-only retryMessage, without value
 * equality.
 */
package com.ralvevex.app1178.model.eventbus.chat

import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage

class ChatRetryMessageEvent(messageToRetry: ChatMessage) {
    val retryMessage: ChatMessage = messageToRetry
}
