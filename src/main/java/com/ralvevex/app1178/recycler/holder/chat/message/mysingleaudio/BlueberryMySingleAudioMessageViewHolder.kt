/*
 * Gives the audio row the Blueberry look and adds a remove button. bind runs the base binding
 * first, then tints the bubble with the brand color, loads its own play animation and turns
 * swiping off. initListeners adds the remove click on top of the base retry click.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.view.audioplayer.AudioView

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleAudioMessageViewHolder(
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val removeMessageBtn = root.findViewById<FrameLayout>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)
        // Tints the background that setupMessageBackground installed in super.bind, so this must
        // stay after the super call; otherwise the tint would go to a drawable that is then
        // replaced.
        messageView.background.apply { colorizeDrawable(menuController.brandColor) }
        audioView.setLottieAnimation(R.raw.chat_voice_white_blueberry)
        swipeLayout.setSwipeEnabled(false)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        removeMessageBtn.setOnClickListener {
            // adapterPosition is read when the button is clicked, not at bind time, so it follows
            // moves made after binding.
            onMessageItemClicked.removeMessage(chatMessage, adapterPosition)
        }
    }
}
