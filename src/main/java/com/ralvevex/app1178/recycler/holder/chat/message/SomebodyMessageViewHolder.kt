/*
 * Binds a chat message from another member into a list row. bind styles the bubble with the shared
 * background setup and the template's somebody-message color, loads the owner's avatar with a user
 * placeholder, shows the body and time, and then attaches an avatar tap handler. Every bind sets
 * all of this again, because RecyclerView reuses the holder for different messages.
 */
package com.ralvevex.app1178.recycler.holder.chat.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.MemberType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.util.getDefaultTime
import com.ralvevex.app1178.util.setupMessageBackground
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.isVisible
import com.ralvevex.app1178.util.extension.android.setVisible

class SomebodyMessageViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val messageTv: TextView = root.findViewById(R.id.message)
    private val messageContainer: View = root.findViewById(R.id.message_container)
    private val userPhotoCardView: CardView = root.findViewById(R.id.user_photo_card_view)
    private val messageDate: TextView = root.findViewById(R.id.message_date)

    fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, userPhotoCardView, false)
        // The tint comes after setupMessageBackground, so the color lands on whatever background
        // that call leaves on the container.
        messageContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        val body = model.body
        // Hide the text view for messages without a body
        messageTv.setVisible(!body.isNullOrEmpty())
        // This reads back the visibility set just above, so text is written only for a non-empty
        // body. A hidden view keeps any text from an earlier bind, but it is not seen.
        if (messageTv.isVisible) {
            messageTv.text = body
        }
        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        // Each bind replaces the listener, and the new one captures this bind's model, so a reused
        // holder never opens the previous message's owner.
        userLogo.setOnClickListener {
            val owner = model.owner
            // Only CLIENT owners lead to a profile. A tap on the avatar of any other member type
            // does nothing.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }
}
