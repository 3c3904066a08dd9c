/*
 * Forwards product list and wish list requests to the shop repository taken from the menu
 * controller, then sends each asynchronous result back to the view. Every repository call gets the
 * presenter's coroutineContext and two callbacks, one for success and one for error. Wish list
 * changes ignore success; on error they report it and flip that product's wish list button again.
 */
package com.ralvevex.app1178.fragment.shop.productlist

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.ShopRepository
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.shop.ProductIdModel
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel

import timber.log.Timber

class ProductListPresenter(
    private val view: ProductListContract.View,
    menuController: MenuController
) : ProductListContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    /**
     * First and later pages use the same repository call. Only isPagination picks which view
     * callback gets the response, and errors go to onErrorReceived in both cases.
     */
    override fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean) {
        Timber.d("requestProductsListByCategory $categoryId")
        shopRepository.getShopCategoryProducts(categoryId, lastItemId, coroutineContext,
            { response: PaginationResponse<out ProductModel> ->
                if (isPagination) {
                    view.onGetPaginationProducts(response)
                } else {
                    view.onProductsReceived(response)
                }
            },
            { serverErrorId: Int?, serverErrorMsg: String? -> view.onErrorReceived(serverErrorId, serverErrorMsg) })
    }

    override fun requestAddToWishList(product: ProductModel) {
        // Adding sends the product id wrapped in a model, while removal below passes the bare id.
        val model = ProductIdModel(product.id)
        shopRepository.addProductToWishlist(model, coroutineContext,
            { },
            { serverErrorId: Int?, serverError: String? ->
                view.onErrorReceived(serverErrorId, serverError)
                // Revert the optimistic wish list toggle on failure
                view.toggleWishListButton(product)
            })
    }

    override fun requestRemoveFromWishList(product: ProductModel) {
        shopRepository.deleteProductFromWishlist(product.id, coroutineContext,
            { },
            { serverErrorId: Int?, serverError: String? ->
                view.onErrorReceived(serverErrorId, serverError)
                // Revert the optimistic wish list toggle on failure
                view.toggleWishListButton(product)
            })
    }
}
