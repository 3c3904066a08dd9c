/*
 * Declares the loyalty screen's view callback, which receives the list, and an abstract
 * BasePresenter subclass with one list request.
 */
package com.ralvevex.app1178.fragment.history.myloyalty

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.account.MyLoyaltyModel

interface MyLoyaltyContract {

    interface View {
        fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyLoyaltyList()
    }
}
