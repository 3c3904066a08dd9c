/*
 * Holds the feed list for a RecyclerView and keeps one shared ExoPlayer that is handed only to the
 * row stored in currentlyPlayingVideoItem. Row types, views and holders come from a
 * FeedItemViewManager that reads this same list, so every insert or removal made here is seen
 * there without copying. notifyItemWindowChanged and the video holder's callback move the player
 * between rows by rebinding the old and the new row. The update methods find items by id or
 * equality, change them in place and each choose their own notify call.
 */
package com.ralvevex.app1178.recycler.adapter.feed

import android.content.Context
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.db.model.feed.RCommentCounterModel
import com.ralvevex.app1178.db.model.feed.REditOwnerModel
import com.ralvevex.app1178.model.feed.EditFeedModel
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.feed.FeedModelMock
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app1178.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app1178.recycler.holder.feed.FeedViewHolder
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

abstract class BaseFeedAdapter(context: Context, protected val menuController: MenuController)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by reference with itemViewManager, so it must be changed in place and never replaced
     * with a new list.
     */
    private val feedItems = ArrayList<FeedModel>()

    /**
     * Built while the base constructor runs, so a getFeedTemplate override executes before
     * subclass properties are set and may only use what the base already holds, such as
     * menuController.
     */
    private val itemViewManager = FeedItemViewManager(feedItems, menuController, getFeedTemplate(),
            AnimationUtils.loadAnimation(context, R.anim.like_appear))
    /**
     * Adapter position of the row that owns the player, or -1 when no row has it.
     */
    private var currentlyPlayingVideoItem = -1

    /**
     * With playWhenReady set, playback starts as soon as a row prepares its media; pauseVideo
     * clears it.
     */
    private val exoPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
            .apply { playWhenReady = true }
    private val dataSourceFactory = DefaultDataSourceFactory(context,
            Util.getUserAgent(context, context.applicationInfo.name))

    fun isFeedListEmpty() = feedItems.isEmpty()

    fun lastFeedId() = feedItems.lastOrNull()?.id

    // When the playing video leaves the visible range, the first playable video in that range takes over.
    fun notifyItemWindowChanged(selectedPositions: Pair<Int, Int>) {
        val (first, second) = selectedPositions
        // With -1 stored, any window whose first index is 0 or more passes this test, so nothing
        // playing always leads to a scan. Example: window (3,7) with row 1 playing; if row 5 is
        // the first video, 5 takes over and rows 5 and 1 are refreshed; if no row in 3..7 is a
        // video, the value ends at -1 and only row 1 is refreshed.
        if (first > currentlyPlayingVideoItem || second < currentlyPlayingVideoItem)  {
            val oldPlayingVideoItem = currentlyPlayingVideoItem
            for (i in selectedPositions.first..selectedPositions.second) {
                if (i != RecyclerView.NO_POSITION && itemViewManager.isPlayableVideo(i)) {
                    currentlyPlayingVideoItem = i
                    notifyItemChanged(currentlyPlayingVideoItem)
                    break
                } else {
                    // Reset on each miss so the value is -1 when the loop ends without finding a
                    // video.
                    currentlyPlayingVideoItem = -1
                }
            }
            if (oldPlayingVideoItem != -1) {
                // Rebinding the old row gives its holder a null player.
                notifyItemChanged(oldPlayingVideoItem)
            }
        }
    }

    fun pauseVideo() {
        exoPlayer.playWhenReady = false
    }

    /**
     * Frees the player with its codecs and threads; the owner calls it when it is done with the
     * adapter.
     */
    fun releaseVideo() {
        exoPlayer.release()
    }

    override fun getItemCount(): Int = feedItems.size

    override fun getItemViewType(position: Int): Int = itemViewManager.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = itemViewManager
            .onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FeedViewHolder).bind(feedItems[position])
        if (holder is FeedVideoViewHolder) {
            // Every other row gets null instead of the player. When the holder calls the lambda,
            // this row claims the player and both it and the former owner are rebound.
            holder.bindExoPlayer(if (position == currentlyPlayingVideoItem) exoPlayer else null, dataSourceFactory) {
                val oldPlayingVideoItem = currentlyPlayingVideoItem
                // adapterPosition gives the holder's current position, not the position captured
                // at bind time.
                currentlyPlayingVideoItem = holder.adapterPosition
                notifyItemChanged(currentlyPlayingVideoItem)
                if (oldPlayingVideoItem != -1) {
                    notifyItemChanged(oldPlayingVideoItem)
                }
            }
        }
    }

    abstract fun getFeedTemplate(): AbstractFeedTemplate

    fun deleteFeed(feed: FeedModel) {
        // indexOf compares with FeedModel equality, not by id.
        val index = feedItems.indexOf(feed)
        if (index != -1) {
            feedItems.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun updateFeeds(modelList: List<FeedModel>, isPagination: Boolean) {
        if (!isPagination) {
            feedItems.clear()
            feedItems.addAll(modelList)
            notifyDataSetChanged()
        } else {
            feedItems.addAll(modelList)
            // Example: 10 items plus a page of 5 reports rows 10 to 14 as inserted.
            notifyItemRangeInserted(feedItems.size - modelList.size, modelList.size)
        }
    }

    fun updateItemOwner(rEditOwnerModel: REditOwnerModel?) {
        rEditOwnerModel?.let {
            // Every item needs a non-null feedOwner, or the !! throws.
            feedItems.filter { it.feedOwner!!.id == rEditOwnerModel.id }
                    .map { it.feedOwner }
                    .forEach { owner ->
                        if (owner != null) {
                            // A null name or photo leaves that field as it is; fields change in
                            // place and no notify call is made here.
                            rEditOwnerModel.name?.apply { owner.userName = this }
                            rEditOwnerModel.photo?.apply { owner.imageName = this }
                        }
                    }
        }
    }

    fun updateFeed(feed: FeedModel) {
        val feedIndex = feedItems.indexOfFirst { f -> f.id == feed.id }
        if (feedIndex != -1) {
            // Only isLikeBlocked is copied from the incoming model.
            feedItems[feedIndex].isLikeBlocked = feed.isLikeBlocked
        }
    }

    fun updateLikeCounter(feed: FeedModelMock) {
        feedItems.firstOrNull { it.id == feed.id }?.let {
            it.likesCount = feed.likesCount
        }
    }

    fun addNewFeed(newFeed: FeedModel) {
        // The new feed goes before the first non-fixed item so fixed items stay on top. Example:
        // fixed, fixed, normal inserts at 2. An empty or all-fixed list adds nothing.
        feedItems.indexOfFirst { !it.isFixed }
                .takeIf { it != -1 }
                ?.let {
                    feedItems.add(it, newFeed)
                    notifyItemInserted(it)
                }
    }

    fun editFeed(editFeedModel: EditFeedModel) {
        feedItems.firstOrNull { it.id == editFeedModel.id }?.let { feedModel ->
            feedModel.description = editFeedModel.text
            feedModel.attachments = editFeedModel.attachments
            notifyItemChanged(feedItems.indexOf(feedModel))
        }
    }

    fun onFeedDeleted(feed: FeedModel) {
        // Same lookup as deleteFeed, but the whole list is redrawn instead of animating one
        // removal.
        feedItems.indexOf(feed)
                .takeIf{ it != -1 }
                ?.let {
                    feedItems.removeAt(it)
                    notifyDataSetChanged()
                }
    }

    fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel?) {
        rCommentCounterModel?.let {
            // Every item with a matching id gets the count, and the list is redrawn even when none
            // match.
            feedItems.filter { it.id == rCommentCounterModel.feedId }
                    .forEach {
                        it.commentsCount = rCommentCounterModel.commentCount
                    }
            notifyDataSetChanged()
        }
    }
}
