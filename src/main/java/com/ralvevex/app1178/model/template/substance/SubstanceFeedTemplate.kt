/*
 * Builds every Substance-styled piece of the news feed: the feed, new-post, edit-post and comments
 * fragments, one view per post kind, the social-options bar and the video player style. Each post
 * view is created from the parent's Context and given the same R.id.feed_view id, so every post
 * kind carries one shared id. The template keeps no state apart from a constant attachment layout
 * id, so calls may come in any order and each returns a new object. The new-post and edit-post
 * factories share SubstanceNewPostFragment and differ only in whether a model is supplied.
 */
package com.ralvevex.app1178.model.template.substance

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app1178.fragment.feed.newpost.SubstanceNewPostFragment
import com.ralvevex.app1178.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedSocialOptionsView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app1178.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app1178.view.videoplayer.PlayerViewStyle

class SubstanceFeedTemplate : AbstractFeedTemplate() {

    @LayoutRes
    override val newPostAttachmentLayoutRes = R.layout.item_post_attachment

    override fun createFeedFragment(): SubstanceNewsFeedFragment {
        return SubstanceNewsFeedFragment.newInstance()
    }

    /**
     * Passes null as the model, and that is the only difference from the edit path below.
     */
    override fun createNewPostFragment(): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(model)
    }

    /**
     * The view is built from parent.context and is not attached to parent. apply sets the shared
     * feed_view id before the view is returned, and every post-view factory in this class does the
     * same.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): SubstanceFeedTextOnlyView {
        return SubstanceFeedTextOnlyView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedImageView(parent: ViewGroup): SubstanceFeedImageView {
        return SubstanceFeedImageView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedVideoView(parent: ViewGroup): SubstanceFeedVideoView {
        return SubstanceFeedVideoView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedMultipleView(parent: ViewGroup): SubstanceFeedMultipleView {
        return SubstanceFeedMultipleView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedProductView(parent: ViewGroup): SubstanceFeedProductView {
        return SubstanceFeedProductView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedUnavailableView(parent: ViewGroup): SubstanceFeedUnavailableView {
        return SubstanceFeedUnavailableView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * Although the method name says Youtube, it returns the video-hosting view type.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): SubstanceFeedVideoHostingView {
        return SubstanceFeedVideoHostingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedBookingView(parent: ViewGroup): SubstanceFeedBookingView {
        return SubstanceFeedBookingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedEventView(parent: ViewGroup): SubstanceFeedEventView {
        return SubstanceFeedEventView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * Styles an existing button pair in place: the frame gets the Substance background, and the
     * icon's current drawable is passed to colorizeDrawable with Color.BLACK.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_substance)
        removeIcon.drawable.colorizeDrawable(Color.BLACK)
    }


    /**
     * Takes a Context rather than a parent and returns the base type, so callers see only
     * BaseFeedSocialOptionsView; unlike the post views, no id is set here.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return SubstanceFeedSocialOptionsView(context)
    }

    override fun createFeedCouponView(parent: ViewGroup): SubstanceFeedCouponView {
        return SubstanceFeedCouponView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * Combines the brand colour from baseContract with a fixed grey and the scrubber drawable. The
     * !! throws if that drawable cannot be loaded, so the resource must exist.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(
                baseContract.brandColor,
                ContextCompat.getColor(context, R.color.text_grey_500),
                ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        )
    }
}
