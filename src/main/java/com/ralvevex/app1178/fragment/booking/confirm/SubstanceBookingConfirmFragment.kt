/*
 * Supplies one styled variant of the booking confirmation screen by overriding hooks of
 * BaseBookingConfirmFragment. Each override calls the base step first, then restyles the toolbar,
 * confirm button, coupon button or payment buttons with the brand gradient from menuController.
 * After both fillViews and updateServices, the displayed total is overwritten with
 * presenter.getSubstanceTotalPrice(). Payment panels come from SubstancePaymentPanelFragment, and
 * instances are built through newInstance, which packs the calendar item and staff id into the
 * arguments bundle.
 */
package com.ralvevex.app1178.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app1178.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app1178.view.coupon.SubstanceCouponView
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingConfirmFragment : BaseBookingConfirmFragment() {
    
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super.onViewCreated, so whatever the base sets up in that call is already in
        // place when the toolbars are styled.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandGradient = menuController.brandGradient
        confirmBtn.background = substanceButtonBg(resources, brandGradient)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradient)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // Runs after super so it replaces whatever total the base wrote; swapping the order would
        // let the base value win.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    override fun selectCashButton() {
        val brandGradient = menuController.brandGradient
        // The chosen button gets the filled gradient and white text, and the other falls back to
        // the stroke outline and dark grey text. selectCreditCardButton mirrors this, so the two
        // must change together, and context!! throws if the button is detached.
        creditCardBtn.background = substanceButtonStrokeBg(creditCardBtn.resources, brandGradient)
        creditCardBtn.setTextColor(ContextCompat.getColor(creditCardBtn.context!!, R.color.text_dark_blue_grey))
        cashBtn.background = substanceButtonBg(cashBtn.resources, brandGradient)
        cashBtn.setTextColor(Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val brandGradient = menuController.brandGradient
        creditCardBtn.background = substanceButtonBg(creditCardBtn.resources, brandGradient)
        creditCardBtn.setTextColor(Color.WHITE)
        cashBtn.background = substanceButtonStrokeBg(cashBtn.resources, brandGradient)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context!!, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        // Same ordering as fillViews: the presenter total overrides the base refresh after every
        // service change.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_confirm_substance

    companion object {

        /**
         * Class simple name, usable as a fragment transaction tag.
         */
        val TAG = SubstanceBookingConfirmFragment::class.java.simpleName

        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
            val fragment = SubstanceBookingConfirmFragment()
            val bundle = Bundle()
            // CalendarItem must be Parcelable to go in here;
            // VioletBookingConfirmFragment.newInstance uses the same two keys.
            bundle.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            bundle.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
