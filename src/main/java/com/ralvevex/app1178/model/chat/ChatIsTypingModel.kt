/*
 * Typing-indicator payload naming the conversation and member; both are nullable, so missing JSON
 * keys give null.
 */
package com.ralvevex.app1178.model.chat

import com.ralvevex.app1178.model.chat.chatmember.ChatMember
import com.google.gson.annotations.SerializedName

data class ChatIsTypingModel(
        @SerializedName("conversationId")
        val conversationId: String?,
        @SerializedName("member")
        val member: ChatMember?
)
