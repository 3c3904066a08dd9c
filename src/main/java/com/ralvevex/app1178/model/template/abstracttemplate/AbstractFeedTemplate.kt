/*
 * Declares what a feed template subclass must build: the news feed fragment, one View per post
 * kind, the social options view, the video player style, and fragments for writing, editing and
 * commenting on posts. Every post-kind factory has the same shape, taking a parent ViewGroup and
 * returning a plain View, so the caller picks the method by post kind and any layout may back it.
 */
package com.ralvevex.app1178.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.fragment.comments.BaseCommentsFragment
import com.ralvevex.app1178.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app1178.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app1178.view.videoplayer.PlayerViewStyle

abstract class AbstractFeedTemplate {
    abstract fun createFeedFragment(): BaseNewsFeedFragment

    abstract fun createFeedTextOnlyView(parent: ViewGroup): View

    abstract fun createFeedImageView(parent: ViewGroup): View

    abstract fun createFeedVideoView(parent: ViewGroup): View

    abstract fun createFeedYoutubeView(parent: ViewGroup): View

    abstract fun createFeedMultipleView(parent: ViewGroup): View

    abstract fun createFeedProductView(parent: ViewGroup): View

    abstract fun createFeedEventView(parent: ViewGroup): View

    abstract fun createFeedCouponView(parent: ViewGroup): View

    abstract fun createFeedBookingView(parent: ViewGroup): View

    abstract fun createFeedUnavailableView(parent: ViewGroup): View

    abstract fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView

    abstract fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle

    abstract fun createNewPostFragment(): BaseNewPostFragment

    abstract fun createCommentsFragment(model: FeedModel): BaseCommentsFragment

    /**
     * Returns the same base type as createNewPostFragment; the FeedModel argument is what
     * separates editing an existing post from writing a new one.
     */
    abstract fun createEditPostFragment(model: FeedModel): BaseNewPostFragment

    abstract val newPostAttachmentLayoutRes: Int

    /**
     * Receives both the container and its icon so an implementation can style the whole remove
     * control in one call.
     */
    abstract fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView)
}
