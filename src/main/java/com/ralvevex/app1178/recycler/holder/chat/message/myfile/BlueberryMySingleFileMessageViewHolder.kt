/*
 * Blueberry variant of the user's file message row. It adds a brand-color tint over the shared
 * bubble, keeps its swipe layout switched off, and wires a remove button that reports the message
 * and its position to the adapter callback.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.util.extension.android.colorizeDrawable

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleFileMessageViewHolder(root: View,
                                             menuController: MenuController,
                                             onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleFileMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById(R.id.swipe_layout) as SwipeLayout
    private val removeMessageBtn: FrameLayout = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        super.bind(model, messageBackgroundType, uploading)
        // This runs after super.bind, so the brand tint applies to the background the shared setup
        // prepared.
        messageView.background.colorizeDrawable(menuController.brandColor)
        // This is set on every bind rather than once, so a reused holder always starts with
        // swiping off.
        swipeLayout.isSwipeEnabled = false
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        removeMessageBtn.setOnClickListener {
            // adapterPosition is read when the tap happens, so it gives the holder's position at
            // that moment rather than at bind time.
            onMessageItemClicked.removeMessage(model, adapterPosition)
        }
    }
}
