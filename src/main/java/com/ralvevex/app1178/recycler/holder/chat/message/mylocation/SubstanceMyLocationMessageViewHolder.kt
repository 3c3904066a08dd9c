/*
 * A location row layout that adds the sender's avatar and a location icon tinted with the brand
 * colour. Clicks are handled only by the base class listeners.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.util.extension.android.colorizeDrawable

class SubstanceMyLocationMessageViewHolder(root: View,
                                           menuController: MenuController,
                                           onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    private val locationIcon = root.findViewById<ImageView>(R.id.location_icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        menuController.imageDownloader.downloadArtyGeekImage(
                userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // This tints the drawable already set on the ImageView. It runs on every bind, after the
        // shared setup in super.bind.
        locationIcon.drawable.colorizeDrawable(menuController.brandColor)
    }
}
