/*
 * A location row layout that adds a map preview and a remove button. It tints the container with
 * the brand colour, loads a map image built from the location, and reports removal through the
 * adapter callback.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.util.getGoogleMapLink
import com.ralvevex.app1178.util.extension.android.colorizeDrawable

class BlueberryMyLocationMessageViewHolder(root: View,
                                           menuController: MenuController,
                                           onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val mapIv = root.findViewById<ImageView>(R.id.my_location_msg_map)
    private val removeMessageBtn = root.findViewById<View>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // This runs after super.bind, so the tint applies to the background that
        // setupMessageBackground left on the container.
        messageContainer.background.colorizeDrawable(menuController.brandColor)
        model.location?.let { location->
            val placeholderResId = R.drawable.image_placeholder
            // The placeholder shows while the image loads. When location is null, no request is
            // made.
            menuController.imageDownloader.downloadSimpleImage(getGoogleMapLink(location), placeholderResId, mapIv)
        }
    }

    override fun setListeners(chatMessage: ChatMessage) {
        super.setListeners(chatMessage)
        removeMessageBtn.setOnClickListener {
            // adapterPosition is read when the click happens, not at bind time, so it reflects the
            // row's current place in the list.
            onMessageItemClicked.removeMessage(chatMessage, adapterPosition)
        }
    }
}
