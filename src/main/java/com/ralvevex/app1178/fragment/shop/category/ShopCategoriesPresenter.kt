/*
 * Fetches shop categories for a parent id through the repository taken from the menu controller,
 * and hands each result or error straight to the view.
 */
package com.ralvevex.app1178.fragment.shop.category

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.ShopRepository
import timber.log.Timber

class ShopCategoriesPresenter(
        private val view: ShopCategoriesContract.View,
        menuController: MenuController) : ShopCategoriesContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestShopCategories(parentId: Int?) {
        Timber.d("requestShopCategories")
        // parentId may be null and is forwarded unchanged; the call runs in the presenter's
        // coroutineContext.
        shopRepository.getShopCategories(
                parentId,
                coroutineContext,
                view::onShopCategoriesRequestSuccess,
                view::onShopCategoriesRequestError)
    }
}
