/*
 * Substance variant of the video row: after the shared binding, it tints the preview placeholder's
 * background with the template's colour for other members' messages.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleVideoMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // The tint is reapplied on each bind and comes from menuController.mainTemplate, so it
        // follows whatever template that controller holds.
        videoContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
