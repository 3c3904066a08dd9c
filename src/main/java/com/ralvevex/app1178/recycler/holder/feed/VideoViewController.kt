/*
 * Drives the video area of a feed post. setModel must run before setExoPlayer or openFullScreen,
 * because it fills the lateinit model and source; otherwise those calls throw. setExoPlayer
 * attaches a shared player and prepares the stored source on it. A null player leaves the
 * thumbnail and play button visible, and both the play button and the fullscreen button open the
 * first attachment full screen.
 */
package com.ralvevex.app1178.recycler.holder.feed

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.videoUrl
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.model.feed.firstAttachment
import com.ralvevex.app1178.util.extension.model.feed.firstFileName
import com.ralvevex.app1178.util.extension.model.feed.firstThumbnail
import com.ralvevex.app1178.view.feed.BaseFeedVideoView
import com.ralvevex.app1178.view.feed.adjustMediaContainerHeight
import com.ralvevex.app1178.view.videoplayer.StyleablePlayerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.upstream.DataSource

class VideoViewController(private val menuController: MenuController, root: BaseFeedVideoView) {

    private lateinit var model: FeedModel
    private val mediaContainer: View = root.findViewById(R.id.media_container)
    private val videoSpv: StyleablePlayerView = root.findViewById(R.id.spv_post_video)
    private val thumbnailIv: ImageView = root.findViewById(R.id.thumbnailView)
    private val thumbnailPlayBtn: View = root.findViewById(R.id.thumbnailPlayButton)
    private val openFullscreenBtn: View = root.findViewById(R.id.openFullscreenButton)

    private lateinit var source: Uri

    fun setModel(model: FeedModel) {
        // The container height is adjusted from the model before any content is set, so the
        // thumbnail lays out at its final size.
        adjustMediaContainerHeight(mediaContainer, model)

        this.model = model
        with(menuController) {
            videoSpv.setStyle(feedTemplate.getVideoViewStyle(this, videoSpv.context))
        }

        with(menuController.imageDownloader) {
            downloadArtyGeekImage(thumbnailIv, model.firstThumbnail())
        }

        openFullscreenBtn.setOnClickListener { openFullScreen(model) }
        // The playable URI is built from the first attachment's file name and is kept until
        // setExoPlayer prepares it.
        source = Uri.parse(videoUrl(model.firstFileName()))
    }

    fun setExoPlayer(exoPlayer: SimpleExoPlayer?, dataSourceFactory: DataSource.Factory, playReqeustListener: (Unit) -> Unit) {
        videoSpv.player = exoPlayer
        // This local value shadows the source field. The media source is built from the stored URI
        // with the given data source factory.
        val source = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(source)
        exoPlayer?.prepare(source)

        // The thumbnail and play button appear only when no player is attached, so the player view
        // shows through when playback is possible.
        thumbnailIv.setVisible(exoPlayer == null)
        thumbnailPlayBtn.setVisible(exoPlayer == null)
        thumbnailPlayBtn.setOnClickListener { openFullScreen(model) }
    }

    fun openFullScreen(model: FeedModel) {
        with(menuController.navigationController) {
            // The non-null assertion throws if the post has no first attachment or if that
            // attachment's file name is null.
            goVideoFullScreen(thumbnailIv, model.firstAttachment?.thumbnail,
                    model.firstAttachment?.fileName!!)
        }
    }
}
