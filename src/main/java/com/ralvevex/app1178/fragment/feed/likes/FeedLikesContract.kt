/*
 * Defines the two sides of the feed likes screen: a view that receives either the loaded like list
 * or an error, and a presenter that starts the load for one feed id.
 */
package com.ralvevex.app1178.fragment.feed.likes

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.feed.LikeModel

interface FeedLikesContract {
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onLikesListRequestSuccess(likes: List<LikeModel>)
        /**
         * Both arguments are nullable, so a caller can pass a string resource id, a raw message,
         * or both.
         */
        fun onLikesListRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestLikesList(feedId: Int)
    }
}
