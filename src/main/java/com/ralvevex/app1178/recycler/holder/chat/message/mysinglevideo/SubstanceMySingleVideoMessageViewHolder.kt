/*
 * Extends the base video row with the sender's avatar, loaded after the base binding from the
 * message owner's imageName with a user placeholder drawable.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.mysinglevideo

import android.view.View
import android.widget.ImageView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleVideoMessageViewHolder(root: View,
                                             menuController: MenuController,
                                             onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked){

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)

    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      isUploading: Boolean
    ) {
        super.bind(model, messageBackgroundType, isUploading)

        // The avatar is reloaded on every bind, so a reused holder shows the current owner's
        // picture rather than the one from the message it showed before.
        menuController.imageDownloader
            .downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
    }
}
