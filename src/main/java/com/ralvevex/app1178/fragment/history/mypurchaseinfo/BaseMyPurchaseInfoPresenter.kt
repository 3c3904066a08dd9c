/*
 * Asks the account repository for one purchase by id and passes the result to the view. A
 * successful purchase goes to onPurchaseReceived, and a failure's error code and message go to
 * showErrorToast.
 */
package com.ralvevex.app1178.fragment.history.mypurchaseinfo

import com.ralvevex.app1178.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseMyPurchaseInfoPresenter(
    private val view: BaseMyPurchaseInfoContract.View,
    private val myAccountRepository: MyAccountRepository
) : BaseMyPurchaseInfoContract.Presenter() {

    override fun requestPurchaseProduct(purchaseId: Int) {
        Timber.d("requestPurchaseProduct")
        myAccountRepository.getMyPurchaseProduct(purchaseId, coroutineContext,
                { produced -> view.onPurchaseReceived(produced) },
                { errorCode, errorMessage -> view.showErrorToast(errorCode, errorMessage) })
    }
}
