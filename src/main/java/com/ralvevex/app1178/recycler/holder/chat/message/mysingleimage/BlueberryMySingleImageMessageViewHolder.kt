/*
 * Gives the image row the Blueberry look and a remove button. The base bind runs first, then the
 * image background is set up and swiping is turned off. The remove click is added after the base
 * image and retry clicks.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.mysingleimage

import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleImageMessageViewHolder(
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleImageMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val removeMessageBtn = root.findViewById<View>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)
        // Turned off on each bind, so a reused row never stays swipeable.
        swipeLayout.setSwipeEnabled(false)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)

        removeMessageBtn.setOnClickListener {
            // adapterPosition is read at click time, so removal uses the row's current position.
            onMessageItemClicked.removeMessage(model, adapterPosition)
        }
    }
}
