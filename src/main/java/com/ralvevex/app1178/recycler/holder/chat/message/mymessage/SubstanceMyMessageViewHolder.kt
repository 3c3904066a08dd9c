/*
 * A text row layout where tapping a message selects it and reveals an edit button. The button's
 * visibility mirrors the isSelected flag passed to bind, and tapping the row again while the
 * button is showing sends -1 to selectMessage instead of the position. Tapping edit hides the
 * button and forwards the message and its position to the adapter callback.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.util.extension.android.isVisible
import com.ralvevex.app1178.view.substance.SubstanceMenuView

class SubstanceMyMessageViewHolder(root: View, menuController: MenuController,
                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogoIv = root.findViewById<ImageView>(R.id.user_logo)
    private val editMessageBtn = root.findViewById<SubstanceMenuView>(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        menuController.imageDownloader.downloadArtyGeekImage(
                userLogoIv, model.owner.imageName, R.drawable.placeholder_user_image)
        editMessageBtn.apply {
            // The edit button shows only on the row the adapter marks as selected, and is hidden
            // on every other row.
            isVisible = isSelected
            setText(R.string.EDIT)
            setIcon(R.drawable.ic_edit_substance)
        }
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        // The text and the whole row share one handler, so a tap anywhere on the row goes through
        // the same selection logic.
        messageTv.setOnClickListener { selectMessage() }
        root.setOnClickListener { selectMessage() }
        editMessageBtn.setOnClickListener {
            // The button is hidden right away, without waiting for a rebind from the adapter.
            editMessageBtn.isVisible = false
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }

    /**
     * The edit button's visibility stands in for "this row is selected". Example: a tap on the row
     * at position 3 while it is unselected sends 3. A second tap, while the button is visible,
     * sends -1.
     */
    private fun selectMessage() = onMessageItemClicked.selectMessage(if (editMessageBtn.isVisible) -1 else adapterPosition)
}
