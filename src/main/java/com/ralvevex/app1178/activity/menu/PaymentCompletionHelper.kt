/*
 * Finishes a purchase or a booking in one place: the user is sent to the home page, a rate-dialog
 * attempt follows, and a success toast is shown. Only a purchase clears the cart first.
 */
package com.ralvevex.app1178.activity.menu

import androidx.annotation.StringRes

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showToast

object PaymentCompletionHelper {

    fun onPurchaseCompleted(menuController: MenuController) {
        menuController.productCartManager.clear()
        goHomeWithMessage(menuController, R.string.PURCHASE_COMPLETED)
    }

    fun onBookingCompleted(menuController: MenuController) {
        goHomeWithMessage(menuController, R.string.BOOKING_CONFIRMED)
    }

    private fun goHomeWithMessage(menuController: MenuController, @StringRes messageRes: Int) {
        menuController.navigationController.goHomePage()
        menuController.navigationController.attemptShowRateDialog()
        showToast(menuController.activity, messageRes, ToastType.SUCCESS, 1)
    }

}
