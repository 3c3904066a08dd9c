/*
 * Splits a paged feed list between a presenter, which loads pages of posts, toggles likes, shares
 * and deletes posts, and a view, which shows pages, deletions and errors.
 */
package com.ralvevex.app1178.fragment.history.myfeedlist

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.BasePaginationListView
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.feed.FeedModel

interface MyFeedListContract {

    abstract class Presenter : BasePresenter() {

        abstract fun onPause()

        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)

        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)

        abstract fun requestFeedDelete(feed: FeedModel)

        /**
         * True asks for the page after the last loaded post; false reloads from the first page.
         */
        abstract fun requestUserFeedList(isPagination: Boolean)
    }

    interface View : BasePaginationListView {

        fun onFeedDeleted(feed: FeedModel)

        /**
         * Either the string resource id or the message may be null.
         */
        fun showErrorMessage(@StringRes errorId: Int?, errorMsg: String?)

        /**
         * isPagination is the same value the request was made with, which tells a further page
         * apart from a reload.
         */
        fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean)
    }
}
