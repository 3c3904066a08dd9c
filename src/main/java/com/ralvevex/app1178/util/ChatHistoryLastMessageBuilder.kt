/*
 * Builds the one-line preview shown for a conversation's last message. It returns the message body
 * when there is one. Otherwise it tallies the attachments by type and appends one localized label
 * per type present, or a location label when there are no attachments.
 */
package com.ralvevex.app1178.util

import android.content.Context

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.util.extension.sortHashMapByValue

fun getLastMessageChatHistory(model: ChatConversationModel, context: Context): String {
    val lastMessageBody = model.lastMessage?.body
    // This path is also taken when lastMessage itself is null, because the safe call then yields a
    // null body.
    return if (lastMessageBody.isNullOrEmpty())
        getLastMessageString(model, context)
    else
        lastMessageBody
}

private fun getLastMessageString(model: ChatConversationModel, context: Context) : String {
    // Reached only when the body is null or empty; throws if lastMessage is null. A message with
    // no attachments list (a location) counts as having none.
    val attachments = model.lastMessage!!.attachments.orEmpty()
    val attachmentsMsg = getAttachmentsMessage(attachments)
    val result = StringBuilder()
    val location = model.lastMessage!!.location
    if (attachmentsMsg.entries.isNotEmpty()) {
        // Only the keys are read, so each distinct type adds one label however many files share
        // it. For example, two images and one file give the image label followed by the file
        // label, in the map's iteration order, with no separator.
        for ((key) in attachmentsMsg) {
            // A type value matching none of the four branches appends nothing, so the result can
            // be an empty string.
            when (key) {
                ServerAttachmentType.IMAGE.value -> result.append(context.getString(R.string.ATTACHMENT_IMAGE))
                ServerAttachmentType.VIDEO.value -> result.append(context.getString(R.string.ATTACHMENT_VIDEO))
                ServerAttachmentType.AUDIO.value -> result.append(context.getString(R.string.ATTACHMENT_AUDIO))
                ServerAttachmentType.FILE.value -> result.append(context.getString(R.string.ATTACHMENT_FILE))
            }
        }
    } else if (location != null) {
        result.append(context.getString(R.string.LOCATION))
    }

    return result.toString()
}

/**
 * Counts attachments per type value. For example, [IMAGE, IMAGE, FILE] becomes {IMAGE.value=2,
 * FILE.value=1} before it is passed to sortHashMapByValue.
 */
private fun getAttachmentsMessage(attachments: List<ServerAttachment>): HashMap<Int, Int> {
    val groupingAttachments = HashMap<Int, Int>()

    attachments.forEach {
        val type = it.type.value
        if (groupingAttachments.containsKey(type)) {
            groupingAttachments[type] = groupingAttachments[type]!!.plus(1)
        } else {
            groupingAttachments[type] = 1
        }
    }

    return sortHashMapByValue(groupingAttachments)
}
