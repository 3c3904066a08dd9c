/*
 * Binds the current user's own text message into a RecyclerView row. The background is applied to
 * the text view itself, the body is shown or hidden, and the status and retry views are set up
 * through ChatMessageStatusHelper before initListeners wires the retry click. Subclasses extend
 * bind and initListeners and call super first, as @CallSuper requires.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app1178.util.setupMessageBackground
import com.ralvevex.app1178.util.extension.android.isVisible

abstract class BaseMyMessageViewHolder(val root: View,
                                       val menuController: MenuController,
                                       val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    /**
     * The !! makes construction throw if the inflated layout lacks this id, rather than failing
     * later during bind.
     */
    protected val messageTv: TextView = root.findViewById<TextView>(R.id.message_text)!!
    protected val messageDateTv: TextView = root.findViewById<TextView>(R.id.message_status)!!
    private val retryBtn = root.findViewById<ImageView>(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        setupMessageBackground(menuController, backgroundType, messageTv, true)
        val body = model.body
        messageTv.apply {
            // A null or empty body hides the text view, and the text is assigned only when the
            // view is shown.
            isVisible = !body.isNullOrEmpty()
            if (isVisible)
                text = body
        }
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // Listeners are rebound on each bind so that retry acts on the message currently shown by
        // this recycled holder.
        initListeners(model)
    }

    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
