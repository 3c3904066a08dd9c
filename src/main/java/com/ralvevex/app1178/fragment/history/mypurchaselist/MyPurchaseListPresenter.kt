/*
 * Loads the user's purchases page by page through the account repository, with lastId as the
 * cursor. A reload clears it, and each non-empty page moves it to that page's last id. Each reply
 * goes to the view and then hideLoading runs, on success and on error alike.
 */
package com.ralvevex.app1178.fragment.history.mypurchaselist

import com.ralvevex.app1178.activity.menu.MenuController
import timber.log.Timber

class MyPurchaseListPresenter(private val view: MyPurchaseListContract.View,
                              private val menuController: MenuController) : MyPurchaseListContract.Presenter() {

    /**
     * Id of the last purchase loaded so far; null asks for the first page.
     */
    private var lastId: Int? = null

    override fun requestPurchases(isPagination: Boolean) {
        Timber.d("requestPurchases")
        // Cleared before the call so the repository gets null and answers with the first page.
        if (!isPagination) lastId = null
        menuController.myAccountRepository.getMyPurchaseProductsPaginationInfo(lastId, coroutineContext, { response ->
            response.data?.takeIf { it.isNotEmpty() }?.let { lastId = it.last().id }
            view.onPurchasesReceived(response, isPagination)
            view.hideLoading()
        }, { errorId, errorMsg ->
            view.showErrorToast(errorId, errorMsg)
            view.hideLoading()
        })
    }
}
