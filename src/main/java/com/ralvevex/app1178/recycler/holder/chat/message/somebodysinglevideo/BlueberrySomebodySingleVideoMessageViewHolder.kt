/*
 * Blueberry variant of the video row: it sets up the image background for the given BackgroundType
 * before the shared binding runs.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.util.setupImageMsgBackground

class BlueberrySomebodySingleVideoMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // Styling runs before super.bind, so it comes before the thumbnail is loaded into
        // imageMessage.
        setupImageMsgBackground(menuController, imageMessage, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}
