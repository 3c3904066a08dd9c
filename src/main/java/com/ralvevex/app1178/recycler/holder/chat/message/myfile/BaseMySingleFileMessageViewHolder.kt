/*
 * Shared base for rows that show the current user's message with a single file attachment. bind
 * sets up the background, shows the first attachment's display name, passes status display to
 * ChatMessageStatusHelper and then installs listeners. Subclasses extend bind and setListeners and
 * should call super, as the CallSuper markers ask, so that this shared setup still runs.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.myfile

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
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app1178.util.downloadUrl
import com.ralvevex.app1178.util.fileUrl
import com.ralvevex.app1178.util.setupMessageBackground

abstract class BaseMySingleFileMessageViewHolder(root: View,
                                                 protected val menuController: MenuController,
                                                 protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    protected val messageView: View = root.findViewById(R.id.message_container)

    protected val fileNameTv: TextView = root.findViewById(R.id.file_name)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)
        val firstAttachment = model.getFirstAttachment()
        // With no attachment the null name is set, and a TextView shows that as empty text.
        fileNameTv.text = firstAttachment?.displayName
        // The helper gets the date view, the retry button and the brand color together, so status
        // display and the retry button are handled in one call.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // Listeners are installed last and rebuilt on every bind, so they hold the current model.
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        // The attachment is looked up again at tap time from the captured model, not taken from
        // the value read in bind.
        messageView.setOnClickListener {
            val firstAttachment = model.getFirstAttachment()
            val fileName = firstAttachment?.fileName ?: return@setOnClickListener
            // Needs a first attachment with a file name. Without one, a tap on the message
            // does nothing.
            downloadUrl(menuController, firstAttachment?.displayName, fileUrl(fileName))
        }
        // Retry is passed to the adapter's callback along with the whole message.
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(model)
        }
    }
}
