/*
 * Defines the contract between the booking confirmation view and its presenter. The view also
 * receives drawer, coupon-button and payment-panel confirm callbacks through the interfaces it
 * extends. The presenter reports coupon and booking outcomes back through the paired success and
 * error methods. It also supplies formatted totals and runs payment and booking completion.
 */
package com.ralvevex.app1178.fragment.booking.confirm

import android.app.Activity

import androidx.annotation.StringRes

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.booking.BookingConfirmResponse
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.shop.coupon.CouponModel
import com.ralvevex.app1178.model.shop.purchase.PurchaseResponse
import com.ralvevex.app1178.view.coupon.BaseCouponView

interface BookingConfirmContract {

    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener,
        BasePaymentPanelFragment.OnConfirmButtonClickListener {

        fun updateServices(calendarItem: CalendarItem)

        fun showPaymentPanel(totalPrice: Double, deposit: Double)

        fun showConfirmButtonProgress()
        fun onRequestApplyCouponSuccess(couponModel: CouponModel)

        /**
         * Both arguments are nullable, so an error may arrive as a string resource id, a raw
         * message, or neither.
         */
        fun onRequestApplyCouponError(@StringRes errorId: Int?, errorMsg: String?)

        fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse)

        fun onRequestBookingConfirmError(@StringRes errorId: Int?, errorMsg: String?)
        fun showPaymentProviderError()
    }

    abstract class Presenter : BasePresenter() {

        /**
         * The payment provider is passed as a plain Int code rather than a typed value.
         */
        abstract fun onPaymentTypeClicked(paymentProvider: Int)

        abstract fun onCashButtonClicked()

        abstract fun onCreditCardButtonClicked()

        abstract fun onPanelConfirmButtonClicked(
            comment: String,
            coupon: String,
            isFull: Boolean
        )

        abstract fun onConfirmButtonClicked(comment: String, couponCode: String)

        /**
         * There is one formatted-total method per styling variant; the Blueberry fragment reads
         * getBlueberryTotalPrice for its total text.
         */
        abstract fun getSubstanceTotalPrice(): String

        abstract fun getBlueberryTotalPrice(): String

        abstract fun applyBookingCoupon(couponText: String)

        abstract fun runPayment(
            activity: Activity,
            menuController: MenuController,
            response: PurchaseResponse
        )

        /**
         * The purchase response is nullable, so implementations must handle completion without
         * one.
         */
        abstract fun completeBooking(purchaseResponse: PurchaseResponse?)
    }
}
