/*
 * A subclass's newInstance puts the total and deposit into the arguments through withPrices.
 * onViewCreated reads them, formats both with the current currency, and hides the deposit button
 * when the deposit is not positive. It forwards clicks to the listener as true for full payment or
 * false for deposit. Subclasses supply a layout with ids total_price, deposit_price,
 * pay_deposit_button and pay_full_button, plus the button styling.
 */
package com.ralvevex.app1178.fragment.booking.confirm.paymentpanel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.currentCurrency
import com.ralvevex.app1178.util.formatPrice
import timber.log.Timber

/**
 * Bottom panel of a booking that asks whether to pay the full price or only the deposit.
 */
abstract class BasePaymentPanelFragment : BottomSheetDialogFragment() {

    /**
     * isFull is true from the full-price button and false from the deposit button.
     */
    interface OnConfirmButtonClickListener {
        fun onConfirmButtonClicked(isFull: Boolean)
    }

    protected lateinit var menuController: MenuController
    /**
     * Until set, clicks do nothing. It lives only in this field, not in the arguments, so a new
     * instance has none until it is set again.
     */
    private var listener: OnConfirmButtonClickListener? = null

    @LayoutRes
    abstract fun getLayoutRes(): Int

    fun setOnConfirmButtonClickListener(listener: OnConfirmButtonClickListener) {
        this.listener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Set here so onViewCreated and styleButtons can use it.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Requires the arguments written by withPrices; a panel built without them throws here.
        val args = arguments!!
        // getDouble gives 0.0 for a missing key.
        val totalPrice = args.getDouble(TOTAL_PRICE_EXTRA)
        val deposit = args.getDouble(DEPOSIT_EXTRA)
        val currency = menuController.currentCurrency()
        view.findViewById<TextView>(R.id.total_price).text = formatPrice(currency, totalPrice)
        view.findViewById<TextView>(R.id.deposit_price).text = formatPrice(currency, deposit)
        val depositBtn = view.findViewById<Button>(R.id.pay_deposit_button)
        val fullBtn = view.findViewById<Button>(R.id.pay_full_button)
        // A deposit of 0.0 or less hides the deposit button, leaving only full payment.
        depositBtn.visibility = if (deposit > 0) View.VISIBLE else View.GONE
        depositBtn.setOnClickListener { listener?.onConfirmButtonClicked(false) }
        fullBtn.setOnClickListener { listener?.onConfirmButtonClicked(true) }
        styleButtons(fullBtn, depositBtn)
    }

    /**
     * Gives the buttons the family's brand style.
     */
    protected abstract fun styleButtons(fullBtn: Button, depositBtn: Button)

    companion object {
        @JvmStatic
        val TAG: String = BasePaymentPanelFragment::class.java.simpleName

        // The keys are private, so withPrices is the only way to set the prices.
        private const val TOTAL_PRICE_EXTRA = "TOTAL_PRICE_EXTRA"
        private const val DEPOSIT_EXTRA = "DEPOSIT_EXTRA"

        @JvmStatic
        protected fun <T : BasePaymentPanelFragment> T.withPrices(totalPrice: Double, deposit: Double): T = apply {
            arguments = Bundle().apply {
                putDouble(TOTAL_PRICE_EXTRA, totalPrice)
                putDouble(DEPOSIT_EXTRA, deposit)
            }
        }
    }
}
