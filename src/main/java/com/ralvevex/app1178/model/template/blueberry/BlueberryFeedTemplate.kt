/*
 * Blueberry theme's feed template. It supplies the feed, post editor and comments fragments, plus
 * one inflated row view per kind of feed item: text, image, video, multiple, product, unavailable,
 * video hosting, booking, event and coupon. It also provides the social options view, the
 * attachment remove-button styling and the video player style. Row factories only inflate a
 * Blueberry layout and bind no data.
 */
package com.ralvevex.app1178.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app1178.fragment.feed.newpost.BlueberryNewPostFragment
import com.ralvevex.app1178.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.inflate
import com.ralvevex.app1178.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app1178.view.feed.blueberry.BlueberryFeedSocialOptionsView
import com.ralvevex.app1178.view.videoplayer.PlayerViewStyle

class BlueberryFeedTemplate : AbstractFeedTemplate() {

    /**
     * Unlike the row layouts below, this id has no Blueberry-specific name.
     */
    @LayoutRes override val newPostAttachmentLayoutRes: Int = R.layout.item_post_attachment

    override fun createFeedFragment(): BlueberryNewsFeedFragment = BlueberryNewsFeedFragment.newInstance()
    /**
     * New and edit post share one fragment class: null as the argument means a blank post, a
     * FeedModel means editing that post.
     */
    override fun createNewPostFragment(): BlueberryNewPostFragment = BlueberryNewPostFragment.newInstance(null)
    override fun createEditPostFragment(model: FeedModel): BlueberryNewPostFragment =
        BlueberryNewPostFragment.newInstance(model)

    override fun createCommentsFragment(model: FeedModel): BlueberryCommentsFragment =
            BlueberryCommentsFragment.newInstance(model)

    /**
     * Every row factory inflates a fresh view per call, so each ViewHolder gets its own.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_text_only_blueberry)

    override fun createFeedImageView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_image_blueberry)

    override fun createFeedVideoView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_video_blueberry)

    override fun createFeedMultipleView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_multiple_blueberry)

    override fun createFeedProductView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_product_blueberry)

    override fun createFeedUnavailableView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_unavailable_blueberry)

    /**
     * The video hosting layout backs the Youtube row.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): View =
        parent.inflate(R.layout.item_feed_video_hosting_blueberry)

    override fun createFeedBookingView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_booking_blueberry)

    override fun createFeedEventView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_event_blueberry)

    /**
     * Applies the Blueberry background to the button frame and tints whatever drawable the icon
     * currently holds white.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)
        removeIcon.drawable.colorizeDrawable(Color.WHITE)
    }

    override fun createFeedCouponView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_coupon_blueberry)

    /**
     * Returns a new social options view bound to the given context on every call.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView =
            BlueberryFeedSocialOptionsView(context)

    /**
     * Builds the player style from the contract's brand color, a grey from resources and the
     * scrubber drawable; the !! throws NullPointerException if ContextCompat.getDrawable returns
     * null for that resource.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle = PlayerViewStyle(
            baseContract.brandColor,
            ContextCompat.getColor(context, R.color.text_grey_500),
            ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!)
}
