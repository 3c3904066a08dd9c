/*
 * Cart view–presenter contract: the view shows errors and flips a product's wish flag, while the
 * presenter handles the add and remove wish-list requests issued by the fragment's wish-click
 * handler.
 */
package com.ralvevex.app1178.fragment.shop.mycart

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled

interface CartContract {
    interface View : OnDrawerOptionEnabled {
        fun showErrorToast(errorId: Int?, errorMsg: String?)
        fun toggleWishListButton(productId: Int)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestAddToWishList(productId: Int)
        internal abstract fun requestRemoveFromWishList(productId: Int)
    }
}
