/*
 * One chat message as Gson reads it and as a row of the chat list through ListItem, parcelable
 * between screens. Server messages fill the primary constructor. The secondary constructor builds
 * a local preview with id 0 and no server attachments; it passes didSend as isOwn and the local
 * file as attachmentModel. status and body are var and can change after creation. The helpers
 * below expose the first server attachment and whether there is exactly one, in forms that both
 * Kotlin and Java can call.
 */
package com.ralvevex.app1178.model.chat.chatmessage

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.Location
import com.ralvevex.app1178.model.chat.ListItem
import com.ralvevex.app1178.model.chat.MemberType
import com.ralvevex.app1178.model.chat.MessageStatus
import com.ralvevex.app1178.model.chat.MessageType
import com.ralvevex.app1178.model.chat.chatmember.ChatMember
import com.ralvevex.app1178.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

/**
 * createdOn is epoch milliseconds. randomId is made by the sender and names a message before the
 * server gives it an id. attachmentModel is the local file of a message still being uploaded.
 */
@Parcelize
data class ChatMessage(@SerializedName("id")
                       val id: Int = 0,
                       @SerializedName("conversationId")
                       val conversationId: String = "",
                       @SerializedName("randomId")
                       val randomId: String = "",
                       @SerializedName("body")
                       var body: String? = null,
                       @SerializedName("createdOn")
                       val createdOn: Long = 0,
                       @SerializedName("owner")
                       val owner: ChatMember = ChatMember(0, MemberType.CLIENT),
                       @SerializedName("isOwn")
                       val isOwn: Boolean = false,
                       @SerializedName("status")
                       var status: MessageStatus = MessageStatus.SENT,
                       @SerializedName("messageType")
                       val messageType: MessageType = MessageType.SIMPLE,
                       @SerializedName("location")
                       val location: Location? = null,
                       @SerializedName("attachments")
                       val attachments: List<ServerAttachment>? = null,
                       @SerializedName("members")
                       val members: List<Int>? = null,
                       @SerializedName("attachmentModel")
                       val attachmentModel: AttachmentModel? = null) : ListItem(), Parcelable {

    /**
     * The shape the chat screen builds its local preview with.
     */
    constructor(createdOn: Long, didSend: Boolean, status: MessageStatus, owner: ChatMember, type: MessageType,
                conversationId: String, randomId: String, body: String?, location: Location?, members: List<Int>?,
                theAttachment: AttachmentModel?) :
            this(0, conversationId, randomId, body, createdOn, owner, didSend, status, type, location, null, members,
                    theAttachment)

    /**
     * Every ChatMessage reports TYPE_MESSAGE, whatever its messageType.
     */
    override val type: Int
        get() = TYPE_MESSAGE

    /**
     * Null both when attachments is null and when it is empty.
     */
    val firstAttachment: ServerAttachment?
        get() = attachments?.firstOrNull()
}

fun ChatMessage.getFirstAttachment(): ServerAttachment? = firstAttachment

/**
 * Renamed on the JVM because the extension getFirstAttachment also compiles to a static
 * getFirstAttachment(ChatMessage); Java calls this one as firstAttachmentOf(message).
 */
@JvmName("firstAttachmentOf")
fun getFirstAttachment(message: ChatMessage): ServerAttachment? = message.firstAttachment

/**
 * False for null attachments, since null == 1 is false; true only for exactly one attachment.
 */
fun ChatMessage.hasOnlyOneAttachment(): Boolean = attachments?.size == 1
