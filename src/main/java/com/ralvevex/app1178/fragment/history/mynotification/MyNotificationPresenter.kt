/*
 * Presenter for the notification list that keeps the view reference; the menu controller is
 * accepted but not stored. Requesting the list writes a debug log entry.
 */
package com.ralvevex.app1178.fragment.history.mynotification

import com.ralvevex.app1178.activity.menu.MenuController
import timber.log.Timber

class MyNotificationPresenter(private val mView: MyNotificationContract.View, menuController: MenuController) :
    MyNotificationContract.Presenter() {

    override fun requestMyNotificationList() {
        Timber.d("requestMyNotificationList")
    }
}
