/*
 * Substance image row for another member's message. After the base bind, it tints the background
 * of a separate container that wraps the image with the chat room's colour for messages from
 * others.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleimage

import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.util.extension.android.colorizeDrawable

@Suppress("unused")
class SubstanceSomebodySingleImageMessageViewHolder(root: View,
                                                    menuController: MenuController) : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    /**
     * Looked up once in the constructor, because only this layout's container is tinted; the base
     * holder does not reference it.
     */
    private val containerImageMessage: View = root.findViewById(R.id.container_image_message)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {

        super.bind(model, messageBackgroundType)
        // The tint runs after super.bind and changes whatever drawable the container has as its
        // background at that point.
        containerImageMessage.background.colorizeDrawable(
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
