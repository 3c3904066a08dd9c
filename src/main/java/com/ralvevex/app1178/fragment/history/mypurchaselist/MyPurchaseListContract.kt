package com.ralvevex.app1178.fragment.history.mypurchaselist

import androidx.annotation.StringRes
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.BasePaginationListView
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.shop.purchase.purchasemodel.PurchaseModel

interface MyPurchaseListContract {

    abstract class Presenter : BasePresenter() {

        /**
         * True asks for the page after the last loaded purchase; false reloads from the first page.
         */
        abstract fun requestPurchases(isPagination: Boolean)
    }

    interface View : BasePaginationListView {

        fun onPurchasesReceived(response: PaginationResponse<PurchaseModel>, isPagination: Boolean)

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }
}
