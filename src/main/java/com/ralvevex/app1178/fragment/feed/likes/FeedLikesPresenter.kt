/*
 * Sends a likes request for one feed id to the feed repository taken from the menu controller. The
 * request runs in the presenter's coroutine context, and the result goes through method references
 * straight to the view's success or error callback.
 */
package com.ralvevex.app1178.fragment.feed.likes

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.FeedRepository

import timber.log.Timber

class FeedLikesPresenter(private val view: FeedLikesContract.View, menuController: MenuController) : FeedLikesContract.Presenter() {

    private val requestManager: FeedRepository = menuController.feedRepository

    override fun requestLikesList(feedId: Int) {
        Timber.tag(TAG).v("requestLikesList $feedId")
        requestManager.getFeedLikes(feedId, coroutineContext,
                view::onLikesListRequestSuccess,
                view::onLikesListRequestError)
    }

    companion object {
        private val TAG = FeedLikesPresenter::class.java.simpleName
    }
}
