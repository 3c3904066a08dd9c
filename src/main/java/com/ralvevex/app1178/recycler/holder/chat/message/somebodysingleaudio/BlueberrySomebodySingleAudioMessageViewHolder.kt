/*
 * Blueberry audio row for another member's message. It runs the shared base bind, then colours the
 * duration text and the play button with the brand colour and sets the grey Blueberry Lottie
 * animation.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.view.audioplayer.AudioView

@Suppress("unused")
class BlueberrySomebodySingleAudioMessageViewHolder(root: View,
                                                    menuController: MenuController) : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {

        super.bind(model, messageBackgroundType, onPlayPauseClickListener)

        // These calls come after super.bind, so the brand-colour styling is set on top of whatever
        // the base bind leaves on the audio view.
        audioView.durationViewTextColor = menuController.brandColor
        audioView.setPlayButtonColor(menuController.brandColor)
        audioView.setLottieAnimation(R.raw.chat_voice_grey_blueberry)
    }
}
