/*
 * Binds one chat message carrying an audio attachment into a recycled list row. Each bind attaches
 * a player from the hosting activity, resets the audio view, styles the bubble, points playback at
 * the first attachment's file, and shows the delivery status with a retry button. Subclasses
 * override bind and initListeners, call the super version first, and then add their own styling or
 * listeners. bind ends by calling initListeners, so listener setup always works on the message
 * just bound.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.mysingleaudio

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app1178.util.setupMessageBackground
import com.ralvevex.app1178.util.audioUrl
import com.ralvevex.app1178.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseMySingleAudioMessageViewHolder(
        root: View,
        protected val menuController: MenuController,
        protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {
    protected val messageView = root.findViewById<View>(R.id.message_container)
    protected val audioView = root.findViewById<AudioView>(R.id.audio_view)
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)
    private val retryBtn = root.findViewById<ImageView>(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        val player = ExoAudioPlayer.from(menuController.activity as Context)
        audioView.setPlayer(player)
        // Holders are reused for different messages, so the view is stopped on every bind before
        // the new listener and source are set.
        audioView.stop()
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)
        val attachment = getFirstAttachment(model)
        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // A message still uploading has no attachment yet, so there is no source to set.
        attachment?.fileName?.let { audioView.setPlayingFileSource(audioUrl(it)) }
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        initListeners(model)
    }

    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        // The listener captures the message from this bind, and a rebind replaces it, so a click
        // always retries the message the row currently shows.
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(chatMessage)
        }
    }
}
