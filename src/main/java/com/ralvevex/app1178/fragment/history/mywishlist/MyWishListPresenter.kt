/*
 * Turns the fragment's requests into repository calls and sends each outcome back to the view,
 * hiding loading after a page result or error. The wishId of the last loaded wish serves as the
 * paging cursor.
 */
package com.ralvevex.app1178.fragment.history.mywishlist

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.WishModel
import timber.log.Timber

class MyWishListPresenter(
    private val view: MyWishListContract.View,
    private val menuController: MenuController
) : MyWishListContract.Presenter() {

    private var lastId: Int? = null

    override fun requestDeleteFromWishList(model: WishModel) {
        Timber.d("requestDeleteFromWishList, $model")
        menuController.shopRepository.deleteProductFromWishlist(model.productId, coroutineContext,
            { view.onProductRemovedFromWishList(model) }, { integer: Int?, s: String? ->  view.showErrorToast(integer, s)})
    }

    override fun requestWishesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestWishesPaginationInfo")
        // Example: after a page that ends at wishId 42, a paged request sends 42, while a first
        // load or refresh sends null.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository.getMyWishListPaginationInfo(lastId, coroutineContext, { paginationResponse ->
            paginationResponse.data?.takeIf { it.isNotEmpty() }?.let { lastId = it.last().wishId }
            view.onWishListPaginationInfoRequestSuccess(paginationResponse, isPagination)
            view.hideLoading()
        }, { integer: Int?, s: String? -> view.showErrorToast(integer, s)
            view.hideLoading()
        })
    }

}
