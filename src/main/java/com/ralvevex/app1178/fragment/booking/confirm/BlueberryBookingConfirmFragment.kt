/*
 * Shows the Blueberry-styled booking confirmation screen. It supplies its own layout and tints the
 * toolbar, status bar, confirm button, price icon and coupon button with the menu controller's
 * brand color. It swaps filled and bordered styling between the cash and credit-card buttons. Each
 * overridden hook (initViews, fillViews, updateServices) runs the superclass version first and
 * then restyles or refreshes the total price from the presenter. newInstance packs the calendar
 * item and staff id into the fragment arguments.
 */
package com.ralvevex.app1178.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app1178.fragment.booking.confirm.paymentpanel.BlueberryPaymentPanelFragment
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.util.colorizeButtons
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.isEmptyOrNullCollection
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.isVisible
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app1178.view.coupon.BlueberryCouponView

import timber.log.Timber

class BlueberryBookingConfirmFragment : BaseBookingConfirmFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_booking_confirm_blueberry

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The status bar is looked up only after the superclass setup has run; view!! throws if
        // the fragment has no view at this point.
        val statusBar = this.view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)

        val buttonBgColor = menuController.brandColor

        colorizeButtons(buttonBgColor, confirmBtn)

        // Tints the price icon the same dark blue-grey used for the text of the unselected payment
        // button.
        val ivTotalTimePriceIcon = view!!.findViewById<ImageView>(R.id.ivTotalTimePriceIcon)
        val drawable = ivTotalTimePriceIcon.drawable
        drawable.colorizeDrawable(
            ContextCompat.getColor(context!!, R.color.text_dark_blue_grey)
        )

        (couponView as BlueberryCouponView).setApplyCouponButtonColor(buttonBgColor)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)

        // The total is refreshed after the base class fills the views, so the price text reflects
        // the filled data.
        updateTotalPriceView()
    }

    /**
     * The selected button is filled with the brand color and given white text. The other button
     * gets a bordered background in the same brand color with dark blue-grey text.
     */
    override fun selectCashButton() {
        val buttonBgColor = menuController.brandColor

        colorizeButtons(buttonBgColor, cashBtn)
        cashBtn.setTextColor(Color.WHITE)

        creditCardBtn.background = blueberryBorderedButtonBg(creditCardBtn.resources, buttonBgColor)
        creditCardBtn.setTextColor(
            ContextCompat.getColor(
                creditCardBtn.context,
                R.color.text_dark_blue_grey
            )
        )
    }

    /**
     * Mirrors selectCashButton with the two buttons' roles swapped.
     */
    override fun selectCreditCardButton() {
        val buttonBgColor = menuController.brandColor

        colorizeButtons(buttonBgColor, creditCardBtn)
        creditCardBtn.setTextColor(Color.WHITE)

        cashBtn.background = blueberryBorderedButtonBg(cashBtn.resources, buttonBgColor)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)

        // Recomputed after every service update so the shown total follows the current services.
        updateTotalPriceView()
    }

    private fun updateTotalPriceView() {
        // Shown only when the config lists at least one currency. An empty or null list hides the
        // view, and the old text is left in place.
        totalPriceTv.setVisible(!menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection())

        if (totalPriceTv.isVisible) {
            totalPriceTv.text = presenter.getBlueberryTotalPrice()
        }
    }

    /**
     * Builds the payment panel from the totals passed in by the caller.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment =
        BlueberryPaymentPanelFragment.newInstance(totalPrice, deposit)

    companion object {
        val TAG = BlueberryBookingConfirmFragment::class.java.simpleName

        // The argument keys are plain string literals, so anything reading these arguments must
        // use exactly the same strings.
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int) =
            BlueberryBookingConfirmFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
                    putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
                }
            }
    }
}
