/*
 * Declares the contract for the notification list: the presenter is asked for the list, and the
 * view receives the list of notification models.
 */
package com.ralvevex.app1178.fragment.history.mynotification

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.account.mynotoficationmodel.MyNotificationModel

interface MyNotificationContract {

    interface View {
        fun onNotificationReceived(notifications: List<MyNotificationModel>)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyNotificationList()
    }
}
