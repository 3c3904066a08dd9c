/*
 * start puts the image and video names into extras and launches with activity options built from
 * the tapped ImageView. onCreate inflates the layout, styles the player and plays the video named
 * in the extra.
 */
package com.ralvevex.app1178.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseActivity
import com.ralvevex.app1178.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.videoplayer.PlayerOwnerPlayerView
import timber.log.Timber

/**
 * Plays one server video full screen with the feed template's player style.
 */
class FullscreenExoVideoPlayerActivity : BaseActivity() {

    /**
     * Resolved through the view delegate, so it is read only after setContentView has inflated
     * R.id.videoView.
     */
    private val videoView: PlayerOwnerPlayerView by view(R.id.videoView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.fragment_fullscreen_video)
        // feedTemplate is not declared in this class. The style is applied before play, and
        // getStringExtra yields null when the video extra is absent.
        videoView.setStyle(feedTemplate.getVideoViewStyle(this, this))
        videoView.play(intent.getStringExtra(VIDEO_NAME_EXTRA))
    }

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"
        private const val VIDEO_NAME_EXTRA = "VIDEO_NAME_EXTRA"

        @JvmStatic
        fun start(activity: Activity, sharedImage: ImageView, imageName: String?, videoName: String) {
            val intent = Intent(activity, FullscreenExoVideoPlayerActivity::class.java)
                    .putExtra(IMAGE_NAME_EXTRA, imageName)
                    .putExtra(VIDEO_NAME_EXTRA, videoName)
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        }
    }
}
