/*
 * Shows one album file in a pager, switching between a zoomable image, a video player and a hosted
 * web view by the file's type. Each bind first detaches the player listener left from the previous
 * item, so a recycled holder does not report state for an old video. Both callbacks go to the
 * owner. Zoom state is reported on image moves. A loaded signal comes from image download success,
 * a player state change, URL setup or a timeout.
 */
package com.ralvevex.app1178.recycler.holder.gallery

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.gallery.AlbumFileType
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.model.gallery.albumfile.previewImage
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.TouchImageView
import com.ralvevex.app1178.view.VideoHostingView
import com.ralvevex.app1178.view.videoplayer.PlayerOwnerPlayerView
import com.google.android.exoplayer2.Player

import timber.log.Timber

class GalleryPagerViewHolder(root: View,
                             private val menuController: MenuController,
                             private val onImageZoomListener: (isZoomed: Boolean) -> Unit,
                             private val onImageLoadedListener: (show: Boolean) -> Unit)
    : RecyclerView.ViewHolder(root) {

    companion object {
        /**
         * Delay in milliseconds after each bind at which the loaded signal is sent anyway, so the
         * owner is not left waiting if loading never reports.
         */
        const val SHOW_FRAGMENT_TIMEOUT: Long = 5000
    }

    private val image: TouchImageView = root.findViewById(R.id.touchImage)
    private val videoView: PlayerOwnerPlayerView = root.findViewById(R.id.video_view)
    private val videoHostingView: VideoHostingView = root.findViewById(R.id.videoHostingView)

    /**
     * The player the listener is currently registered on, kept so the next bind can remove it.
     */
    private var listenedPlayer: Player? = null
    private val playerStateListener = object : Player.DefaultEventListener() {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Any playback state change counts as loaded, not only the ready state.
            onImageLoadedListener.invoke(true)
        }
    }

    init {
        image.setOnTouchImageViewListener(object : TouchImageView.OnTouchImageViewListener {
            override fun onMove() {
                onImageZoomListener.invoke(image.isZoomed)
            }
        })
        videoView.setStyle(menuController.galleryTemplate.createVideoViewStyle(menuController, menuController.activity))
    }

    fun bind(item: AlbumFile) {
        listenedPlayer?.removeListener(playerStateListener)
        listenedPlayer = null
        image.transitionName = item.previewImage()

        // Exactly one of the three views is visible for IMAGE, VIDEO or URL. Any other type hides
        // all three and only logs.
        image.setVisible(item.type === AlbumFileType.IMAGE)
        videoView.setVisible(item.type === AlbumFileType.VIDEO)
        videoHostingView.setVisible(item.type === AlbumFileType.URL)
        when (item.type) {
            AlbumFileType.IMAGE -> {
                // Clears any zoom kept from the item this recycled view showed before.
                image.resetZoom()
                menuController.imageDownloader.downloadArtyGeekImage(image, item.previewImage(),
                        R.drawable.image_placeholder, onSuccess = { onImageLoadedListener(true) })
            }
            AlbumFileType.VIDEO -> {
                videoView.play(item.fileName)
                videoView.player.addListener(playerStateListener)
                listenedPlayer = videoView.player
            }
            AlbumFileType.URL -> {
                videoHostingView.setupWebView(item.youTubeUrl, ServerAttachmentType.YOUTUBE)
                onImageLoadedListener.invoke(true)
            }
            else -> {
                Timber.e("Unexpected item.type=${item.type}")
            }
        }
        image.postDelayed({ onImageLoadedListener.invoke(true) }, SHOW_FRAGMENT_TIMEOUT)
    }
}
