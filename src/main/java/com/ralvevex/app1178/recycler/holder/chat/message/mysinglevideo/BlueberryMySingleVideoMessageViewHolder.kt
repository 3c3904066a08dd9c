/*
 * Adds a swipe layout with a remove button to the base video row. bind runs the base binding
 * first, then turns swiping off and applies the image background for the given background type.
 * The setListeners override adds a remove handler, and base bind already invokes that override
 * before this class's bind body continues.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.mysinglevideo

import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleVideoMessageViewHolder(root: View,
                                             menuController: MenuController,
                                             onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout)
    private val removeBtn: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      isUploading: Boolean
    ) {
        super.bind(model, messageBackgroundType, isUploading)

        swipeLayout.setSwipeEnabled(false)
        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)

        // adapterPosition is read when the click happens, not at bind time, so it reflects any
        // moves since the row was bound.
        removeBtn.setOnClickListener { onMessageItemClicked.removeMessage(model, adapterPosition) }
    }
}
