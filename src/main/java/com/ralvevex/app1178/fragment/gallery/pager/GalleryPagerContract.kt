/*
 * Contract for the gallery pager screen. The view receives like results and animation requests.
 * The presenter sends like and share requests and keeps a pager position per string key.
 */
package com.ralvevex.app1178.fragment.gallery.pager

import androidx.annotation.StringRes
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile

interface GalleryPagerContract {

    interface View : OnDrawerOptionEnabled {
        fun onToggleLikeSuccess()

        /**
         * Either argument may be null, so an error can arrive as a string resource id, as a raw
         * message, or as both.
         */
        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)

        fun startLikeAnimation()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestToggleLike(itemId: Int)

        abstract fun requestIncrementAmountOfShares(itemId: Int)

        abstract fun updateLikesInModel(newIsLiked: AlbumFile)

        abstract fun saveCurrentPage(page: Int, key: String)

        abstract fun getCurrentPage(key: String): Int?

        abstract fun clearCurrentPage(key: String)
    }

}
