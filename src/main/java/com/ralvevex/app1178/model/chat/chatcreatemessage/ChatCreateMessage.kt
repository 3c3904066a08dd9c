/*
 * Builds outgoing chat messages and their local copies. The three factories cover sending into a
 * known conversation, opening one with clients, and opening one with the business. fromChatMessage
 * rebuilds the request from a stored message, so a retry keeps the same randomId.
 * createMessageToRetry makes the NOT_SENT local ChatMessage. randomId is a fresh UUID for each
 * instance unless one is passed in, and that shared randomId is what links a local copy to its
 * request.
 */
package com.ralvevex.app1178.model.chat.chatcreatemessage

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.Location
import com.ralvevex.app1178.model.chat.MemberType
import com.ralvevex.app1178.model.chat.MessageStatus
import com.ralvevex.app1178.model.chat.MessageType
import com.ralvevex.app1178.model.chat.chatmember.ChatMember
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import java.util.UUID

/**
 * A message to send. Without conversationId it opens a conversation: with members (client ids),
 * or with the business when members is null.
 */
data class ChatCreateMessage(@SerializedName("conversationId")
                             val conversationId: String? = null,
                             @SerializedName("body")
                             val body: String? = null,
                             @SerializedName("members")
                             val members: List<Int>? = null,
                             @SerializedName("randomId")
                             val randomId: String = UUID.randomUUID().toString(),
                             @SerializedName("attachments")
                             var attachments: ArrayList<ServerAttachment>? = null,
                             @SerializedName("location")
                             var location: Location? = null)

/**
 * A null conversationId, with members left null, makes this the kind of message that opens a
 * conversation with the business.
 */
fun conversationMessage(conversationId: String?, body: String) =
        ChatCreateMessage(conversationId = conversationId, body = body)

/**
 * Null ids are dropped, so [3, null, 7] becomes members [3, 7]; a list of only nulls gives an
 * empty list, not null.
 */
fun initialWithClients(members: List<Int?>, body: String) =
        ChatCreateMessage(members = members.filterNotNull(), body = body)

fun initialWithAdmin(body: String) = ChatCreateMessage(body = body)

/**
 * The same message again (a retry), with its randomId.
 */
fun fromChatMessage(message: ChatMessage) = ChatCreateMessage(message.conversationId, message.body, message.members,
        message.randomId, message.attachments?.let { ArrayList(it) }, message.location)

/**
 * The local, not yet sent copy of a message, owned by the current user.
 */
fun createMessageToRetry(message: ChatCreateMessage, userId: Int, messageType: MessageType) =
        ChatMessage(conversationId = message.conversationId.orEmpty(), randomId = message.randomId, body = message.body,
                createdOn = System.currentTimeMillis(), owner = ChatMember(userId, MemberType.CLIENT), isOwn = true,
                status = MessageStatus.NOT_SENT, messageType = messageType, location = message.location,
                attachments = message.attachments, members = message.members)
