package com.ralvevex.app1178.view.audioplayer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.geekapps.geekmedia.audio.ExoAudioPlayer
import com.ralvevex.app1178.util.dp2px
import java.util.concurrent.TimeUnit

/**
 * A voice message: a play/pause button, an animated waveform that moves while it plays, and the
 * elapsed time.
 */
class AudioView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ExoAudioPlayer.Listener {

    interface OnPlayPauseClickListener {
        fun onPlayPauseClicked(view: AudioView)
    }

    private val playButton = ImageView(context)
    private val waveView = LottieAnimationView(context)
    private val durationView = TextView(context)
    private var player: ExoAudioPlayer? = null
    private var source: String? = null
    private var onPlayPauseClickListener: OnPlayPauseClickListener? = null

    var durationViewTextColor: Int
        get() = durationView.currentTextColor
        set(color) = durationView.setTextColor(color)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val buttonSize = dp2px(resources, BUTTON_SIZE_DP)
        addView(playButton, LayoutParams(buttonSize, buttonSize))
        addView(waveView, LayoutParams(0, buttonSize, 1f))
        addView(durationView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        waveView.repeatCount = LottieDrawable.INFINITE
        durationView.text = formatTime(0)
        showPlaying(false)
        playButton.setOnClickListener {
            onPlayPauseClickListener?.onPlayPauseClicked(this)
            togglePlaying()
        }
    }

    fun setPlayer(player: ExoAudioPlayer) {
        this.player = player
    }

    fun setPlayingFileSource(source: String) {
        this.source = source
    }

    fun setOnPlayPauseClickListener(listener: OnPlayPauseClickListener) {
        onPlayPauseClickListener = listener
    }

    fun setLottieAnimation(@RawRes animationRes: Int) {
        waveView.setAnimation(animationRes)
    }

    fun setPlayButtonColor(color: Int) {
        playButton.imageTintList = ColorStateList.valueOf(color)
    }

    fun stop() {
        player?.stop()
        showPlaying(false)
        waveView.progress = 0f
        durationView.text = formatTime(0)
    }

    override fun onProgress(positionMs: Long, durationMs: Long) {
        durationView.text = formatTime(positionMs)
    }

    override fun onCompletion() {
        stop()
    }

    private fun togglePlaying() {
        val player = player ?: return
        val source = source ?: return
        if (player.isPlaying) {
            player.pause()
            showPlaying(false)
        } else {
            // The listener is taken over on each start, as one player may serve several rows.
            player.setListener(this)
            player.play(source)
            showPlaying(true)
        }
    }

    private fun showPlaying(playing: Boolean) {
        playButton.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        if (playing) waveView.resumeAnimation() else waveView.pauseAnimation()
    }

    private fun formatTime(ms: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(ms)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(ms) % 60
        return String.format("%d:%02d", minutes, seconds)
    }

    companion object {
        private const val BUTTON_SIZE_DP = 36
    }
}
