/*
 * Wraps a ChatMessage and, unlike most events here, implements the Event marker interface.
 */
package com.ralvevex.app1178.model.eventbus.chat

import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.eventbus.Event

data class ChatMessageReceivedEvent(val chatMessage: ChatMessage) : Event
