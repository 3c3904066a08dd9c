/*
 * Wraps one ChatSeenModel, and as a data class it gets value equality, copy and componentN.
 */
package com.ralvevex.app1178.model.eventbus.chat

import com.ralvevex.app1178.model.chat.ChatSeenModel

data class ChatMessageSeenEvent(val seenModel: ChatSeenModel)
