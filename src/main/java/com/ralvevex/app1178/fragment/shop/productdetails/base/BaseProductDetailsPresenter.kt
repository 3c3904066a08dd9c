/*
 * Forwards product and wish list requests to the menu controller's shop repository, running them
 * in the presenter's coroutine context. Product info goes straight to the view's callbacks. Wish
 * list requests do nothing on success; on failure they show an error and flip the wish list
 * button.
 */
package com.ralvevex.app1178.fragment.shop.productdetails.base

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.ProductIdModel
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.util.optionpicker.getDimensionsModels

import timber.log.Timber

class BaseProductDetailsPresenter(
        private val view: BaseProductDetailsContract.View,
        menuController: MenuController
) : BaseProductDetailsContract.Presenter() {

    private val requestManager = menuController.shopRepository

    override fun requestProductInfo(productId: Int) {
        Timber.d("requestProductInfo")
        // The view's method references act directly as the success and error callbacks, so the
        // presenter adds no handling of its own.
        requestManager.getProductInfo(productId,
                coroutineContext,
                view::onProductInfoReceived,
                view::showErrorToast)
    }

    override fun getDimensions(productModel: ProductModel) {
        // Dimensions are derived synchronously from the product, with an empty list as the
        // argument, so success is reported at once and no request is made.
        view.onGetDimensionsSuccess(productModel.getDimensionsModels(emptyList()))
    }

    override fun requestAddToWishList(productId: Int) {
        val productIdRequest = ProductIdModel(productId)
        requestManager.addProductToWishlist(productIdRequest,
                coroutineContext,
                {},
                { errorId, errorMsg ->
                    view.showErrorToast(errorId, errorMsg)
                    view.toggleWishListButton()
                })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        requestManager.deleteProductFromWishlist(productId,
                coroutineContext,
                {},
                { errorId, errorMsg ->
                    view.showErrorToast(errorId, errorMsg)
                    view.toggleWishListButton()
                })
    }
}
