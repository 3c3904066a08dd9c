/*
 * Substance audio row for another member's message. It adds just one step to the base bind: the
 * audio view gets the white Substance Lottie animation.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.view.audioplayer.AudioView

@Suppress("unused")
class SubstanceSomebodySingleAudioMessageViewHolder(root: View,
                                                    menuController: MenuController) : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {

        super.bind(model, messageBackgroundType, onPlayPauseClickListener)

        // The animation is set after super.bind, so it follows the base setup of the player source
        // and listener on every bind.
        audioView.setLottieAnimation(R.raw.chat_voice_white_substance)
    }
}
