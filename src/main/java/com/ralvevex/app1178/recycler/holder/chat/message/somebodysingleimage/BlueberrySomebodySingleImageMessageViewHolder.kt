/*
 * Blueberry image row for another member's message. It sets the image message background for the
 * given background type on the image view, then runs the shared base bind.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleimage

import android.view.View

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.util.setupImageMsgBackground

@Suppress("unused")
class BlueberrySomebodySingleImageMessageViewHolder(root: View,
                                                    menuController: MenuController) : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {

        // This styling runs before super.bind, so the background is on the image view before the
        // avatar, image, date and listeners are set up.
        setupImageMsgBackground(menuController, imageView, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}
