package com.ralvevex.app1178.view.videoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.ralvevex.app1178.util.videoUrl

/**
 * A player view that makes its own player and plays a server video with it; the player is released
 * when the view leaves the window and made again, paused, when the view returns.
 */
class PlayerOwnerPlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : StyleablePlayerView(context, attrs, defStyleAttr) {

    private var lastVideoName: String? = null
    private var hasVideo = false

    init {
        player = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
            if (hasVideo) {
                play(lastVideoName)
                (player as SimpleExoPlayer).playWhenReady = false
            }
        }
    }

    /**
     * Starts the video with the given server file name.
     */
    fun play(videoName: String?) {
        lastVideoName = videoName
        hasVideo = true
        // A recycled page can be bound again while detached, after detach released the player.
        if (player == null) player = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
        val exoPlayer = player as SimpleExoPlayer
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.applicationInfo.name))
        exoPlayer.prepare(ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl(videoName))))
        exoPlayer.playWhenReady = true
    }

    override fun onDetachedFromWindow() {
        val ownPlayer = player as? SimpleExoPlayer
        player = null
        ownPlayer?.release()
        super.onDetachedFromWindow()
    }
}
