/*
 * Binds one chat message carrying an image into a recycled list row. bind shows a loader while
 * uploading, picks the image source, sets up status and retry, then calls setListeners. A click on
 * the image opens a full-screen view, and the retry button reports the message back through the
 * callback. Subclasses call super.bind and super.setListeners first and then add their own styling
 * and listeners.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.mysingleimage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app1178.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app1178.util.extension.android.setVisible
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleImageMessageViewHolder(
        root: View,
        protected val menuController: MenuController,
        protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    /**
     * The double-bang makes construction fail at once if the inflated layout lacks any of these
     * four views.
     */
    protected val messageIv = root.findViewById<SelectableRoundedImageView>(R.id.image_message)!!
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)!!
    protected val retryBtn = root.findViewById<ImageView>(R.id.retry_button)!!
    protected val loadingView = root.findViewById<View>(R.id.image_loader_placeholder)!!

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // Set from isUploading on every bind, so a reused row hides the loader once its message is
        // no longer uploading.
        loadingView.setVisible(isUploading)
        // A local file is shown while it exists, otherwise the image is loaded from the server
        val imageAttachmentModel: AttachmentModel? = model.attachmentModel
        if (imageAttachmentModel != null) {
            // Example: a message that has a local attachmentModel and also a server attachment
            // shows the local fileUri; the server file is used only when attachmentModel is null.
            messageIv.setImageURI(imageAttachmentModel.fileUri)
        } else {
            val imageMessAttachment = getFirstAttachment(model)
            if (imageMessAttachment != null) {
                menuController.imageDownloader.downloadArtyGeekImage(messageIv, imageMessAttachment.fileName, R.drawable.image_placeholder)
            } else {
                // Set explicitly so a reused row never keeps the image of the message it showed
                // before.
                messageIv.setImageResource(R.drawable.image_placeholder)
            }
        }
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageIv.setOnClickListener {
            // The full-screen view uses the attachment's server file name, looked up at click
            // time. Nothing opens while the message has no first attachment or name.
            val fileName = getFirstAttachment(model)?.fileName ?: return@setOnClickListener
            menuController.navigationController
                    .goImageFullScreen(messageIv, fileName)
        }
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }
}
