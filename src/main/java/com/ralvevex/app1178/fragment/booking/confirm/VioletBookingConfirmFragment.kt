/*
 * Provides another styled variant of the booking confirmation screen on top of
 * BaseBookingConfirmFragment. The payment buttons use fixed violet colours, and menuController's
 * gradient is used only for the confirm button. Beyond the base screen it manages a discount
 * panel: onViewCreated creates the discount RecyclerView and its adapter. updateServices then
 * reveals the panel with an animation, moves the current total into the subtotal, shows the new
 * total and lists only discounted services. Because updateServices does not call super, the base
 * service refresh is replaced entirely, and discountsAdapter must already exist when it runs.
 */
package com.ralvevex.app1178.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app1178.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.booking.bookingservice.isDiscounted
import com.ralvevex.app1178.recycler.adapter.booking.confirmdiscount.VioletBookingConfirmDiscountAdapter
import com.ralvevex.app1178.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.isEmptyOrNullCollection
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.android.isVisible
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import timber.log.Timber

class VioletBookingConfirmFragment : BaseBookingConfirmFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val discountContainer: LinearLayout by view(R.id.container_discount)
    private val subtotalView: TextView by view(R.id.subtotal_price)
    private val recyclerDiscount: RecyclerView by view(R.id.recycler_discounts)
    private val totalView: TextView by view(R.id.total_value)
    /**
     * Assigned only in initDiscountRecycler; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var discountsAdapter: VioletBookingConfirmDiscountAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // Runs after super and the toolbar setup, and must run before any updateServices call,
        // which uses the adapter created here.
        initDiscountRecycler()
    }

    private fun initDiscountRecycler() {
        recyclerDiscount.run {
            // Tells RecyclerView that item changes never alter its own size, so it can skip a full
            // relayout when the discount list changes.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            discountsAdapter = VioletBookingConfirmDiscountAdapter(menuController)
            adapter = discountsAdapter
        }
    }

    private fun showDiscountContainer() {
        discountContainer.run {
            // The container is made visible when the animation starts and is scaled to full size.
            // Nothing here lowers the scale beforehand, so if it is already 1 the call only
            // changes visibility.
            animate()
                .withStartAction { setVisible(true) }
                .scaleX(1f)
                .scaleY(1f)
                .start()
        }
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandGradient = menuController.brandGradient
        confirmBtn.background = substanceButtonBg(resources, brandGradient)
    }

    override fun initPaymentRecycler() {
        super.initPaymentRecycler()
        // Adds the violet divider after the base setup; every call adds another decoration, and
        // context!! throws if the fragment is detached.
        paymentsRv.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)))
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        totalPriceTv.run {
            // The total is shown only when currencies are configured
            setVisible(!menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection())
            // isVisible reads back the state just set, so the total is fetched only when
            // currencies exist; when hidden, the view keeps its previous text.
            if (isVisible) {
                text = presenter.getSubstanceTotalPrice()
            }
        }
    }

    override fun selectCashButton() {
        val violetColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val violetStrokeColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        // The chosen button gets violet fill and white text colour, and the other gets white with
        // violet stroke colours; selectCreditCardButton is the exact mirror.
        creditCardBtn.colorizeButtonComponentsBg(Color.WHITE, violetStrokeColor, violetStrokeColor)
        cashBtn.colorizeButtonComponentsBg(violetColor, violetColor, Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val violetColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val violetStrokeColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        creditCardBtn.colorizeButtonComponentsBg(violetColor, violetColor, Color.WHITE)
        cashBtn.colorizeButtonComponentsBg(Color.WHITE, violetStrokeColor, violetStrokeColor)
    }

    override fun updateServices(calendarItem: CalendarItem) {
        showDiscountContainer()
        // Copies the total as it stood before this update. For example, if fillViews showed the
        // undiscounted total, that becomes the subtotal while totalView gets the presenter's new
        // total. totalPriceTv itself is left unchanged.
        subtotalView.text = totalPriceTv.text
        totalView.text = presenter.getSubstanceTotalPrice()
        // Only discounted services are listed; if none match, the adapter gets an empty list while
        // the container stays shown.
        discountsAdapter.setData(calendarItem.services.filter { it.isDiscounted() })
    }

    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        // Shares the payment panel type with the substance variant, taking the same total and
        // deposit arguments.
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_confirm_violet

    companion object {

        val TAG: String = VioletBookingConfirmFragment::class.java.simpleName

        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
            val fragment = VioletBookingConfirmFragment()
            val bundle = Bundle()
            // Same argument keys as SubstanceBookingConfirmFragment.newInstance, so both variants
            // can be built from the same calendar item and staff id.
            bundle.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            bundle.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
