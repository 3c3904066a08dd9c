/*
 * Defines how the gallery albums screen and its presenter talk to each other. The view reacts to
 * swipe refresh and to scrolling near the bottom of the list. The presenter fetches album pages
 * and reports each outcome through the view's success or error callback.
 */
package com.ralvevex.app1178.fragment.gallery.albums

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.recycler.RecyclerBottomScrolledListener

interface GalleryAlbumsContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener,
        RecyclerBottomScrolledListener.BottomScrolledListener {

        /**
         * isPagination repeats the flag given to the request that produced this response.
         */
        fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean)

        fun onAlbumsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean)

        abstract fun serverTitle(): String?
    }
}
