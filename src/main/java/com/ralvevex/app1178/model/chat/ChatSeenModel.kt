/*
 * Gson payload pairing a conversation id with an integer message id.
 */
package com.ralvevex.app1178.model.chat

import com.google.gson.annotations.SerializedName

data class ChatSeenModel(
        @SerializedName("conversationId")
        val conversationId: String,
        @SerializedName("messageId")
        val messageId: Int
)
