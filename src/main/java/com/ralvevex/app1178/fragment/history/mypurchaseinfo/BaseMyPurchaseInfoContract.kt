/*
 * Contract for a single purchase's detail screen: the presenter loads one purchase by its integer
 * id, and the view, which also answers the drawer option query, receives the purchase or an error.
 */
package com.ralvevex.app1178.fragment.history.mypurchaseinfo

import androidx.annotation.StringRes
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.shop.purchase.purchasemodel.PurchaseModel

interface BaseMyPurchaseInfoContract {

    interface View : OnDrawerOptionEnabled {
        fun onPurchaseReceived(model: PurchaseModel)
        /**
         * Either the string resource id or the raw message may be null; both are passed on
         * unchanged to the toast helper.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestPurchaseProduct(purchaseId: Int)
    }
}
