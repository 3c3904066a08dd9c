/*
 * Declares the two sides of a product details screen: the View receives product data, dimension
 * lists and errors, and also handles photo clicks, drawer options and dimension picks, while the
 * Presenter loads a product, derives its dimensions and adds or removes it from the wish list.
 */
package com.ralvevex.app1178.fragment.shop.productdetails.base

import com.ralvevex.app1178.adapter.PhotosAdapter
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.shop.DimensionsModel
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.view.ItemPickerView

interface BaseProductDetailsContract {

    interface View : PhotosAdapter.OnPhotoClickedListener,
            OnDrawerOptionEnabled,
            ItemPickerView.OnDimensionItemSelected {

        fun onProductInfoReceived(product: ProductModel)

        fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>)

        fun showErrorToast(errorId: Int?, errorMsg: String?)

        /**
         * Called after a failed wish list request so the button's state is flipped back.
         */
        fun toggleWishListButton()
    }


    abstract class Presenter : BasePresenter() {

        abstract fun requestProductInfo(productId: Int)

        abstract fun getDimensions(productModel: ProductModel)

        abstract fun requestAddToWishList(productId: Int)

        abstract fun requestRemoveFromWishList(productId: Int)

    }
}
