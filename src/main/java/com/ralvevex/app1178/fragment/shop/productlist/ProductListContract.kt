/*
 * Declares both sides of the product list screen. The view receives first pages, later pages, wish
 * list toggles and server errors, and also takes swipe-to-refresh and drawer option callbacks. The
 * presenter takes category page requests and wish list changes.
 */
package com.ralvevex.app1178.fragment.shop.productlist

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel

interface ProductListContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onProductsReceived(products: PaginationResponse<out ProductModel>)

        fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>)

        fun toggleWishListButton(product: ProductModel)

        fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * In ProductListPresenter, isPagination decides whether the result goes to
         * onGetPaginationProducts or to onProductsReceived.
         */
        internal abstract fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean)

        internal abstract fun requestAddToWishList(product: ProductModel)

        internal abstract fun requestRemoveFromWishList(product: ProductModel)
    }
}
