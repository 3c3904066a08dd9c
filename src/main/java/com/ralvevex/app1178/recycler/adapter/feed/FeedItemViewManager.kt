/*
 * Maps feed items to RecyclerView view types and builds the matching views and holders. Each
 * position is read from the list the adapter shares with it. The item's type() result depends on
 * whether an account exists and is translated to a VIEW_TYPE constant. That constant picks the
 * template view and then the holder class. Raw types and view-type numbers do not line up one to
 * one, so the mapping and the two builders must change together.
 */
package com.ralvevex.app1178.recycler.adapter.feed

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app1178.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app1178.recycler.holder.feed.FeedViewHolder
import com.ralvevex.app1178.recycler.holder.feed.LikeAnimationFeedViewHolder
import com.ralvevex.app1178.util.extension.model.feed.type

class FeedItemViewManager(private val feedItems: List<FeedModel>,
                          private val menuController: MenuController,
                          private val template: AbstractFeedTemplate,
                          private val likeAnimation: Animation) {

    companion object {
        private const val VIEW_TYPE_TEXT_ONLY = 1
        private const val VIEW_TYPE_IMAGE = 2
        private const val VIEW_TYPE_VIDEO = 3
        private const val VIEW_TYPE_MULTIPLE = 4
        private const val VIEW_TYPE_PRODUCT_IMAGE = 5
        private const val VIEW_TYPE_PRODUCT_VIDEO = 6
        private const val VIEW_TYPE_UNAVAILABLE = 7
        private const val VIEW_TYPE_EVENT = 8
        private const val VIEW_TYPE_YOUTUBE = 9
        private const val VIEW_TYPE_BOOKING = 10
        private const val VIEW_TYPE_COUPON = 11
        private const val VIEW_TYPE_YOUKU = 12
    }

    /**
     * Only raw type 2, the one mapped to VIEW_TYPE_VIDEO, counts as playable; product videos (raw
     * 5) never receive the shared player.
     */
    fun isPlayableVideo(position: Int): Boolean {
        val feedItem = feedItems[position]
        val feedItemType = feedItem.type(menuController.accountManager.isAccountExist())
        return feedItemType == 2
    }

    fun getItemViewType(position: Int) : Int {
        val feedModel = feedItems[position]
        val feedItemType = feedModel.type(menuController.accountManager.isAccountExist())
        // From raw type 7 on the numbers diverge: 7 gives VIEW_TYPE_YOUTUBE (9) and 9 gives
        // VIEW_TYPE_EVENT (8). Any unmapped raw type throws.
        return when (feedItemType) {
            0 -> VIEW_TYPE_TEXT_ONLY
            1 -> VIEW_TYPE_IMAGE
            2 -> VIEW_TYPE_VIDEO
            3 -> VIEW_TYPE_MULTIPLE
            4 -> VIEW_TYPE_PRODUCT_IMAGE
            5 -> VIEW_TYPE_PRODUCT_VIDEO
            6 -> VIEW_TYPE_UNAVAILABLE
            7 -> VIEW_TYPE_YOUTUBE
            8 -> VIEW_TYPE_BOOKING
            9 -> VIEW_TYPE_EVENT
            10 -> VIEW_TYPE_COUPON
            11 -> VIEW_TYPE_YOUKU
            else -> throw IllegalArgumentException("Unknown item type for $feedModel")
        }
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        // The view is built first, then wrapped in a holder chosen by the same view type.
        return createViewHolder(viewType, createView(viewType, parent))
    }

    private fun createView(viewType: Int, parent: ViewGroup): View {
        return when (viewType) {
            VIEW_TYPE_TEXT_ONLY -> template.createFeedTextOnlyView(parent)
            VIEW_TYPE_IMAGE -> template.createFeedImageView(parent)
            VIEW_TYPE_VIDEO -> template.createFeedVideoView(parent)
            VIEW_TYPE_MULTIPLE -> template.createFeedMultipleView(parent)
            // Product image and product video rows share one layout, as YouTube and Youku rows do
            // below.
            VIEW_TYPE_PRODUCT_IMAGE, VIEW_TYPE_PRODUCT_VIDEO -> template.createFeedProductView(parent)
            VIEW_TYPE_UNAVAILABLE -> template.createFeedUnavailableView(parent)
            VIEW_TYPE_EVENT -> template.createFeedEventView(parent)
            VIEW_TYPE_YOUTUBE, VIEW_TYPE_YOUKU -> template.createFeedYoutubeView(parent)
            VIEW_TYPE_BOOKING -> template.createFeedBookingView(parent)
            VIEW_TYPE_COUPON -> template.createFeedCouponView(parent)
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    private fun createViewHolder(viewType: Int, view: View) = when (viewType) {
        // Only image and video rows get the like animation; video rows use FeedVideoViewHolder,
        // which the adapter checks before handing over the player.
        VIEW_TYPE_IMAGE -> LikeAnimationFeedViewHolder(view, likeAnimation, menuController)
        VIEW_TYPE_VIDEO -> FeedVideoViewHolder(view, likeAnimation, menuController)
        VIEW_TYPE_UNAVAILABLE -> FeedViewHolder(view, menuController, false)
        else -> FeedViewHolder(view, menuController)
    }
}
