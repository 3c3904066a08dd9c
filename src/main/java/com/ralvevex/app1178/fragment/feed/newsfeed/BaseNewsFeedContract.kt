/*
 * Contract that pairs a news-feed screen with its presenter. The screen calls the Presenter's
 * abstract request methods, and the presenter reports results through View callbacks for
 * pagination data, errors, deletions, likes and counter updates. View also takes swipe-to-refresh
 * events and drawer option handling, and Presenter builds on BasePresenter.
 */
package com.ralvevex.app1178.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.db.model.feed.RCommentCounterModel
import com.ralvevex.app1178.db.model.feed.REditOwnerModel
import com.ralvevex.app1178.fragment.BasePaginationListView
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.feed.EditFeedModel
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.feed.FeedModelMock

interface BaseNewsFeedContract {

    /**
     * Mixes in OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener and
     * BasePaginationListView, so an implementing screen must also handle refresh gestures and
     * pagination.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener, BasePaginationListView {

        fun updateLikeCounter(feedModelMock: FeedModelMock)
        fun editFeed(editFeedModel: EditFeedModel)
        fun updateOwnerData(editOwnerModel: REditOwnerModel)
        fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, compareData: Boolean)
        /**
         * Both arguments are nullable, so an implementation has to cope with a failure that has no
         * response code or no error text.
         */
        fun onFeedListRequestError(responseCode: Int?, error: String?)
        fun onFeedDeleted(removedFeed: FeedModel)
        fun likeRequestSuccess(feed: FeedModel)
        fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel)
        fun addNewFeed(feedModel: FeedModel)
        fun showErrorMessage(responseCode: Int?, message: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * isPullRefresh tells the presenter whether this page request comes from a pull-to-refresh
         * rather than a normal load.
         */
        abstract fun requestFeedPaginationInfo(isPullRefresh: Boolean)
        abstract fun tryGetEditFeed()
        abstract fun canUserPostFeed(): Boolean
        abstract fun tryGetIncomingPost()
        abstract fun clearLikeStorage()
        /**
         * Gets only the request code and results, not the permission names, so implementations
         * must tell requests apart by requestCode.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
        abstract fun tryGetEditedOwnerModel()
        abstract fun tryGetCommentsCounter()
        abstract fun getStoredFeedModel()
        abstract fun serverScreenTitle(): String
        abstract fun onPause()
        /**
         * Unlike the other requests, this one is given the list's RecyclerView adapter as well as
         * the feed.
         */
        abstract fun requestToggleLike(feed: FeedModel, feedAdapter: RecyclerView.Adapter<*>)
        abstract fun shareFeed(parentFragment: Fragment, feed: FeedModel)
        abstract fun requestFeedDelete(feed: FeedModel)
    }
}
