/*
 * Carries what a chat room screen opens with and passes it through Parcelable. The factories build
 * it for three starting points: a chat with the business, an existing conversation, or a first
 * chat with a client. The extension flags let the caller tell which case it holds. conversationId
 * and initialMessage are var and can change after creation.
 */
package com.ralvevex.app1178.model.chat.chatconversationdata

import android.os.Parcelable
import com.ralvevex.app1178.model.account.usermodel.User
import com.ralvevex.app1178.model.chat.ChatInitialMessage
import com.ralvevex.app1178.model.chat.MemberType
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.model.chat.search.newuserconversation.NewUserConversationModel
import kotlinx.android.parcel.Parcelize

/**
 * What a chat room is opened with: an existing conversation, or the member (a client by
 * pendingUserId, or the business) the first message will open one with.
 */
@Parcelize
data class ChatConversationData(val title: String,
                                var conversationId: String? = null,
                                val pendingUserId: Int? = null,
                                val pendingMemberType: MemberType? = null,
                                var initialMessage: ChatInitialMessage? = null) : Parcelable

/**
 * An empty string counts as no conversation, the same as null.
 */
val ChatConversationData.hasConversationId: Boolean
    get() = !conversationId.isNullOrEmpty()

val ChatConversationData.hasPendingUserId: Boolean
    get() = pendingUserId != null

/**
 * False when pendingMemberType is null, as it is for an existing conversation.
 */
val ChatConversationData.isPendingUserAdmin: Boolean
    get() = pendingMemberType == MemberType.ADMIN

fun chatRoomWithAdmin(title: String, initialMessage: ChatInitialMessage?) =
        ChatConversationData(title, pendingMemberType = MemberType.ADMIN, initialMessage = initialMessage)

/**
 * The conversation's own title wins; the title argument is used only when that is null.
 */
fun existedChatRoomWithUser(conversation: ChatConversationModel, title: String) =
        ChatConversationData(conversation.title ?: title, conversation.id)

/**
 * Both overloads build the same pending client room and differ only in where id and fullName come
 * from.
 */
fun initialChatRoomWithUser(user: NewUserConversationModel) =
        ChatConversationData(user.fullName, pendingUserId = user.id, pendingMemberType = MemberType.CLIENT)

fun initialChatRoomWithUser(user: User) =
        ChatConversationData(user.fullName, pendingUserId = user.id, pendingMemberType = MemberType.CLIENT)
