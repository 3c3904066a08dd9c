/*
 * Carries a nullable conversation id, so receivers must handle null.
 */
package com.ralvevex.app1178.model.eventbus.chat

data class ChatOpenedEvent(val conversationId: String?)
