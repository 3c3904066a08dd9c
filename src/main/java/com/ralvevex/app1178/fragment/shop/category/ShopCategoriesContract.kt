/*
 * Contract between the shop category screen and its presenter: the presenter loads one level of
 * categories and answers through the two View callbacks.
 */
package com.ralvevex.app1178.fragment.shop.category

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.shop.ShopCategoryModel

interface ShopCategoriesContract {

    /**
     * Extending OnRefreshListener lets the fragment pass itself to its swipe-refresh layout.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onShopCategoriesRequestSuccess(categories: List<ShopCategoryModel>)

        fun onShopCategoriesRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * A null parentId asks for the top-level categories.
         */
        abstract fun requestShopCategories(parentId: Int?)
    }
}
