/*
 * Shows one chat message from another member that carries a single audio attachment in a
 * RecyclerView row. The abstract holder finds its views once and gives the audio view a player
 * built from the host activity. Each bind stops playback, styles and tints the bubble, loads the
 * avatar, points the player at the attachment and shows the time. Subclasses override bind, must
 * call super because of CallSuper, and add their own audio styling.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleaudio

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.MemberType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app1178.util.audioUrl
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.getDefaultTime
import com.ralvevex.app1178.util.setupMessageBackground
import com.ralvevex.app1178.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseSomebodySingleAudioMessageViewHolder(root: View,
                                                        protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    init {

        // The player is attached once when the holder is built, not again on each bind.
        audioView.setPlayer(ExoAudioPlayer.from(menuController.activity))
    }

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {

        // A recycled holder may still be playing the clip of the message it showed before, so
        // playback is stopped before the view gets a new source.
        audioView.stop()
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        // The tint is applied after setupMessageBackground, because colorizeDrawable acts on
        // whatever background the container has at that moment.
        messageContainer.background.colorizeDrawable(
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        val firstAttachment = model.getFirstAttachment()
        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // Expects a first attachment with a file name; the !! operators throw a
        // NullPointerException if either is null.
        audioView.setPlayingFileSource(audioUrl(firstAttachment!!.fileName!!))
        messageDate.setText(getDefaultTime(model.createdOn))

        // Listeners are set again on every bind, so each click closure holds this message and not
        // one from an earlier use of the holder.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {

        // Only a CLIENT owner opens a profile; taps on the avatars of other member types do
        // nothing.
        userLogo.setOnClickListener(View.OnClickListener {
            val owner = model.owner
            if (owner.memberType == MemberType.CLIENT) {
                    menuController.navigationController.goProfile(owner.id)
            }
        })
    }
}
