/*
 * Builds the violet variants of the news feed: the fragments for the feed, post editing and
 * comments, one custom view per kind of feed entry, the social options bar and the video player
 * style. Each entry view is created from the parent's context and given the same id,
 * R.id.feed_view, whatever its class, so code holding a row can find its entry view by one id.
 * Creating and editing a post share VioletNewPostFragment, which receives null for a new post and
 * the FeedModel to edit otherwise.
 */
package com.ralvevex.app1178.model.template.violet

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.fragment.comments.VioletCommentsFragment
import com.ralvevex.app1178.fragment.feed.newpost.VioletNewPostFragment
import com.ralvevex.app1178.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app1178.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app1178.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app1178.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app1178.view.feed.violet.VioletFeedEventView
import com.ralvevex.app1178.view.feed.violet.VioletFeedImageView
import com.ralvevex.app1178.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app1178.view.feed.violet.VioletFeedProductView
import com.ralvevex.app1178.view.feed.violet.VioletFeedSocialOptionsView
import com.ralvevex.app1178.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app1178.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app1178.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app1178.view.feed.violet.VioletFeedVideoView
import com.ralvevex.app1178.view.videoplayer.PlayerViewStyle

class VioletFeedTemplate : AbstractFeedTemplate() {

    /**
     * The annotation lets lint flag any value here that is not a layout resource.
     */
    @LayoutRes
    override val newPostAttachmentLayoutRes = R.layout.item_post_attachment_violet

    /**
     * The brand color fills both color slots of the style. getDrawable returns null when the
     * resource cannot be loaded, and the !! then throws a NullPointerException instead of building
     * a style without a scrubber.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(
            baseContract.brandColor,
            baseContract.brandColor,
            ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!
        )
    }

    override fun createFeedFragment(): VioletNewsFeedFragment {
        return VioletNewsFeedFragment.newInstance()
    }

    override fun createNewPostFragment(): VioletNewPostFragment {
        return VioletNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): VioletNewPostFragment {
        return VioletNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): VioletCommentsFragment {
        return VioletCommentsFragment.newInstance(model)
    }

    /**
     * These ten entry-view factories differ only in the view class. All of them assign
     * R.id.feed_view inside apply, so the id is already set when the view is returned and before
     * any caller attaches it.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): VioletFeedTextOnlyView {
        return VioletFeedTextOnlyView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedImageView(parent: ViewGroup): VioletFeedImageView {
        return VioletFeedImageView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedVideoView(parent: ViewGroup): VioletFeedVideoView {
        return VioletFeedVideoView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedMultipleView(parent: ViewGroup): VioletFeedMultipleView {
        return VioletFeedMultipleView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedProductView(parent: ViewGroup): VioletFeedProductView {
        return VioletFeedProductView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedUnavailableView(parent: ViewGroup): VioletFeedUnavailableView {
        return VioletFeedUnavailableView(parent.context).apply { id = R.id.feed_view }
    }

    /**
     * The YouTube slot is filled by the generic video hosting view.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): VioletFeedVideoHostingView {
        return VioletFeedVideoHostingView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedBookingView(parent: ViewGroup): VioletFeedBookingView {
        return VioletFeedBookingView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedEventView(parent: ViewGroup): VioletFeedEventView {
        return VioletFeedEventView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedCouponView(parent: ViewGroup): VioletFeedCouponView {
        return VioletFeedCouponView(parent.context).apply { id = R.id.feed_view }
    }


    /**
     * Unlike the entry views, the social options view is built from a plain Context and gets no id
     * here.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return VioletFeedSocialOptionsView(context)
    }

    /**
     * Empty body: this template leaves the remove button and its icon exactly as the layout
     * defines them.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) { }
}
