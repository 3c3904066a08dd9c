/*
 * Wraps one nullable conversation id as a JSON object for Gson.
 */
package com.ralvevex.app1178.model.chat

import com.google.gson.annotations.SerializedName

data class ConversationId(
        @SerializedName("conversationId")
        val conversationId: String?
)
