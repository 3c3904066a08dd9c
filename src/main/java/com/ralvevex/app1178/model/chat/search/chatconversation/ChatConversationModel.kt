/*
 * A conversation row of the chat search list as Gson reads it, parcelable between screens, plus a
 * way to build one from a received message. Type tells a chat with the business from a chat
 * between clients. fromMessage derives Type from the sender's memberType and sets the message
 * itself as lastMessage.
 */
package com.ralvevex.app1178.model.chat.search.chatconversation

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.chat.MemberType
import com.ralvevex.app1178.model.chat.chatmember.getFullName
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.chat.search.BaseChatSearchModel
import com.ralvevex.app1178.recycler.adapter.chat.ChatSearchAdapter
import kotlinx.android.parcel.Parcelize

/**
 * title and imageName describe the other side of the conversation.
 */
@Parcelize
data class ChatConversationModel(@SerializedName("id")
                                 val id: String,
                                 @SerializedName("type")
                                 val type: Type = Type.CLIENT_TO_CLIENT,
                                 @SerializedName("title")
                                 val title: String? = null,
                                 @SerializedName("imageName")
                                 val imageName: String? = null,
                                 @SerializedName("lastMessage")
                                 var lastMessage: ChatMessage? = null) : BaseChatSearchModel, Parcelable {

    /**
     * Every conversation row uses the same view type, whatever its Type.
     */
    override fun getViewType(): Int = ChatSearchAdapter.CONVERSATION_VIEW_TYPE

    /**
     * CLIENT_TO_CLIENT is the constructor default.
     */
    enum class Type {
        CLIENT_TO_ADMIN,
        CLIENT_TO_CLIENT,
    }
}

/**
 * The conversation a received message belongs to, titled after its sender.
 */
fun ChatMessage.fromMessage(): ChatConversationModel = ChatConversationModel(conversationId,
        if (owner.memberType == MemberType.ADMIN) ChatConversationModel.Type.CLIENT_TO_ADMIN else ChatConversationModel.Type.CLIENT_TO_CLIENT,
        owner.getFullName(), owner.imageName, this)

/**
 * Renamed on the JVM because it and the extension fromMessage would both compile to a static
 * fromMessage(ChatMessage).
 */
@JvmName("fromMessageOf")
fun fromMessage(message: ChatMessage): ChatConversationModel = message.fromMessage()
