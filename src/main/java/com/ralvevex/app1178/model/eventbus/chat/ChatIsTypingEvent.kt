/*
 * Wraps one ChatIsTypingModel, so data class equality defers to that model's equals.
 */
package com.ralvevex.app1178.model.eventbus.chat

import com.ralvevex.app1178.model.chat.ChatIsTypingModel

data class ChatIsTypingEvent(val isTypingModel: ChatIsTypingModel)
