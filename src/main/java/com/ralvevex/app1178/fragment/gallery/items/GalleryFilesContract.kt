/*
 * Defines how the gallery files screen and its presenter talk. The presenter fetches pages of
 * album files and builds staggered cell sizes. It reports each fetch back to the view as either a
 * success carrying the page or an error.
 */
package com.ralvevex.app1178.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile

interface GalleryFilesContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        /**
         * isPagination is the same flag the caller gave the request, passed back unchanged.
         */
        fun onAlbumFilesPaginationInfoRequestSuccess(
            response: PaginationResponse<AlbumFile>,
            isPagination: Boolean
        )

        /**
         * Either the string resource id or the raw message may be null.
         */
        fun onRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean)
        abstract fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean)
        abstract fun serverTitle(): String?
        abstract fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): List<ViewGroup.LayoutParams>
    }
}
