/*
 * Sets a chat message's status display. An unsent message shows only its retry button. Any other
 * status hides retry, shows the creation time and puts a status icon at the start of the time
 * text. A seen message gets an icon tinted with the brand colour, a sent message gets a fixed
 * icon, and any other status, including null, gets no icon.
 */
package com.ralvevex.app1178.recycler.util

import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.chat.MessageStatus
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.util.getDefaultTime
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.setVisible

object ChatMessageStatusHelper {

    fun initStatus(
        model: ChatMessage,
        messageDate: TextView,
        retryButton: ImageView,
        brandColor: Int
    ) {
        val status = model.status
        if (status == MessageStatus.NOT_SENT) {
            retryButton.setVisible(true)
            messageDate.setVisible(false)
        } else {
            retryButton.setVisible(false)
            messageDate.setVisible(true)
            messageDate.text = getDefaultTime(model.createdOn)
            // The else branch of setMessageDate clears any earlier icon, which matters when the
            // same TextView is reused for another message.
            setMessageDate(status, messageDate, brandColor)
        }
    }

    private fun setMessageDate(status: MessageStatus?, messageDate: TextView, brandColor: Int) {
        when (status) {
            MessageStatus.SENT -> messageDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_message_sent, 0, 0, 0)
            MessageStatus.SEEN -> {
                val drawable = messageDate.resources.getDrawable(R.drawable.ic_message_seen)
                // The drawable is tinted before it is attached, so the brand colour shows as soon
                // as it appears.
                drawable.colorizeDrawable(brandColor)
                messageDate.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
            else -> messageDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
