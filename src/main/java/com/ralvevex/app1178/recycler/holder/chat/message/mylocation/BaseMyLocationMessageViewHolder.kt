/*
 * Binds a chat message that carries a location into a RecyclerView row. bind applies the message
 * background to the container, fills in the address, and sets up the date/status view and retry
 * button through ChatMessageStatusHelper, then calls setListeners. Tapping the container posts the
 * location's coordinates on the default EventBus, and tapping retry goes back to the adapter
 * callback. Both bind and setListeners are @CallSuper, and the subclasses call super before doing
 * their own work.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.mylocation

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

import org.greenrobot.eventbus.EventBus

abstract class BaseMyLocationMessageViewHolder(root: View,
                                               protected val menuController: MenuController,
                                               protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    protected val messageContainer = root.findViewById<View>(R.id.location_message_container)
    protected val addressTv = root.findViewById<TextView>(R.id.address_tv)
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)
    protected val retryBtn = root.findViewById<ImageView>(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, true)
        // When location is null the address text is not touched, so a recycled holder keeps
        // whatever address it showed before.
        model.location?.let { location ->
            addressTv.text = location.address
        }
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // Listeners are set again on every bind, so the lambdas capture this message rather than
        // one bound earlier to the same holder.
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(chatMessage: ChatMessage) {
        messageContainer.setOnClickListener {
            // Nothing is posted if either location or coordinates is null.
            chatMessage.location?.coordinates?.let {
                EventBus.getDefault().post(it)
            }
        }
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
