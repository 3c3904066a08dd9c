/*
 * Sends wishlist add and remove requests from the cart view to the shop repository taken from the
 * menu controller. The calls run in the presenter's coroutine context. Only failures are reported
 * back to the view.
 */
package com.ralvevex.app1178.fragment.shop.mycart

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.ShopRepository
import com.ralvevex.app1178.model.shop.ProductIdModel

class CartPresenter(
        private val view: CartContract.View,
        menuController: MenuController
) : CartContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestAddToWishList(productId: Int) {
        val productIdModel = ProductIdModel(productId)
        // Success does nothing. On failure the view shows the error code and message and toggles
        // the wishlist button for this product id.
        shopRepository.addProductToWishlist(productIdModel, coroutineContext, {}, { errorCode, errorMessage ->
            view.showErrorToast(errorCode, errorMessage)
            view.toggleWishListButton(productId)
        })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        // Failure handling matches adding, but the delete call takes the raw id instead of a
        // ProductIdModel.
        shopRepository.deleteProductFromWishlist(productId, coroutineContext, {}, { errorCode, message ->
            view.showErrorToast(errorCode, message)
            view.toggleWishListButton(productId)
        })
    }
}
