/*
 * Binds a row for the user's own single-video chat message. It switches the flipper between a
 * loading and a play child, loads the first attachment's thumbnail, sets the date and status
 * views, and attaches click handlers. bind and setListeners are both CallSuper, so subclasses must
 * call super. bind calls setListeners last, which means an overriding setListeners runs inside
 * super.bind. A tap on the image either opens a YouTube link through the system or hands the video
 * to full-screen playback.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.mysinglevideo

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.recycler.util.ChatMessageStatusHelper
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleVideoMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    protected val messageIv: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)
    private val loadingVf: ViewFlipper = root.findViewById(R.id.loading_view_flipper)

    @CallSuper
    open fun bind(model: ChatMessage,
                  messageBackgroundType: BackgroundType,
                  isUploading: Boolean
    ) {
        // PLAY_CHILD and LOADING_CHILD are child indices of the flipper, so 0 shows its first
        // child in layout order and 1 its second. The choice is made again on every bind because
        // holders are reused.
        loadingVf.displayedChild = if (isUploading) LOADING_CHILD else PLAY_CHILD

        // The thumbnail loads only when attachmentModel is null and attachments is present. Any
        // other case clears the image, so a reused holder does not keep a previous message's
        // picture.
        if (model.attachmentModel == null && model.attachments != null) {
            menuController.imageDownloader
                .downloadArtyGeekImage(messageIv, model.firstAttachment?.thumbnail, R.drawable.image_placeholder)
        } else {
            messageIv.setImageDrawable(null)
        }

        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)

        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageIv.setOnClickListener {
            if (model.attachments?.firstOrNull()?.type == ServerAttachmentType.YOUTUBE) {
                // A YouTube attachment is opened by an ACTION_VIEW intent on its fileName, started
                // from the date view's context.
                val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(model.firstAttachment?.fileName) }
                messageDateTv.context.startActivity(intent)
            } else {
                // The first attachment plays from its fileName or, failing that, its url. Without
                // either, such as while still uploading, there is nothing to play yet.
                val videoSource = model.firstAttachment?.fileName ?: model.firstAttachment?.url
                    ?: return@setOnClickListener
                menuController.navigationController.goVideoFullScreen(
                    messageIv,
                    model.firstAttachment?.thumbnail,
                    videoSource
                )
            }
        }

        // Retrying is left to the adapter callback, which receives the message bound here.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }

    companion object {
        private const val PLAY_CHILD = 0
        private const val LOADING_CHILD = 1
    }
}
