/*
 * Pairs the wish list presenter, which loads pages of wishes and deletes one, with the view that
 * receives each page, each removed wish or an error.
 */
package com.ralvevex.app1178.fragment.history.mywishlist

import androidx.annotation.StringRes
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.BasePaginationListView
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.history.WishModel

interface MyWishListContract {

    abstract class Presenter : BasePresenter() {

        /**
         * Passing false starts again from the first page; true continues after the last page
         * loaded.
         */
        abstract fun requestWishesPaginationInfo(isPagination: Boolean)

        abstract fun requestDeleteFromWishList(model: WishModel)

    }

    interface View : BasePaginationListView {

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)

        fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean)

        fun onProductRemovedFromWishList(model: WishModel)

    }
}
