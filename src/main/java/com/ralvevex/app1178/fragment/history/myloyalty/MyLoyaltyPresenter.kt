/*
 * Loyalty presenter whose list request only writes a debug log line and calls nothing on the held
 * view.
 */
package com.ralvevex.app1178.fragment.history.myloyalty

import com.ralvevex.app1178.activity.menu.MenuController

import timber.log.Timber

class MyLoyaltyPresenter(
    private val mView: MyLoyaltyContract.View,
    private val menuController: MenuController
) : MyLoyaltyContract.Presenter() {

    override fun requestMyLoyaltyList() {
        Timber.d("requestMyNotificationList")
    }
}
