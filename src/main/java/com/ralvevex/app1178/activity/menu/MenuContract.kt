/*
 * Pairs the menu screen's view, which is simply a MenuController, with an abstract presenter that
 * handles locale setup, saving and restoring the cart, and unregistering the device token.
 */
package com.ralvevex.app1178.activity.menu

import android.content.Context

import com.ralvevex.app1178.base.fragment.BasePresenter

interface MenuContract {
    interface View : MenuController
    abstract class Presenter : BasePresenter() {
        abstract val canChangeAppLocale: Boolean
        abstract fun setAppLocale(baseContext: Context)
        abstract fun restoreCart()
        abstract fun storeCart()
        abstract fun requestUnregisterDeviceToken(context: Context)
    }
}
