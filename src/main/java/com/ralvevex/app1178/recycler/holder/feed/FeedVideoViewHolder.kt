/*
 * Shows a video feed item with an expandable caption and hands playback to a VideoViewController
 * built in init. bind gives the model to that controller and refreshes the caption. bindExoPlayer
 * is a separate call that supplies the player, the data source factory and the play callback to
 * the same controller.
 */
package com.ralvevex.app1178.recycler.holder.feed

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.view.ExpandableTextView
import com.ralvevex.app1178.view.feed.BaseFeedVideoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource

class FeedVideoViewHolder(root: View, likeAnimation: Animation, menuController: MenuController)
    : LikeAnimationFeedViewHolder(root, likeAnimation, menuController) {

    private val commentTv: ExpandableTextView = feedView.findViewById(R.id.commentTv)
    private val videoController: VideoViewController
    
    init {
        // Looks up the same feed_view id the base holder stores as feedView, read here as its
        // video subtype.
        val videoView: BaseFeedVideoView = root.findViewById(R.id.feed_view)
        videoController = VideoViewController(menuController, videoView)
        val socialOptionsView = feedView.socialOptionsView
        // Null when no social options view was attached to feedView; the animated like image is
        // then left unattached.
        if (socialOptionsView != null) {
            val animatedLikeIv = root.findViewById<ImageView>(R.id.animated_like)
            socialOptionsView.setAnimatedLikeView(animatedLikeIv)
        }
    }

    override fun bind(model: FeedModel) {
        super.bind(model)
        videoController.setModel(model)
        commentTv.text = model.description
        commentTv.restoreExpand()
    }

    /**
     * The player may be null, and it is passed to the controller unchanged together with the
     * factory and callback.
     */
    fun bindExoPlayer(exoPlayer: SimpleExoPlayer?, dataSourceFactory: DataSource.Factory,
                      playRequestListener: (Unit) -> Unit) {
        videoController.setExoPlayer(exoPlayer, dataSourceFactory, playRequestListener)
    }
}
