/*
 * Substance payment panel: its own layout, and a separate background built from the brand gradient
 * for each button. menuController is set in onAttach before onViewCreated calls styleButtons.
 */
package com.ralvevex.app1178.fragment.booking.confirm.paymentpanel

import android.widget.Button
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg

class SubstancePaymentPanelFragment : BasePaymentPanelFragment() {

    override fun getLayoutRes() = R.layout.dialog_payment_panel_substance

    override fun styleButtons(fullBtn: Button, depositBtn: Button) {
        fullBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        depositBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    companion object {
        @JvmStatic
        fun newInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment =
                SubstancePaymentPanelFragment().withPrices(totalPrice, deposit)
    }
}
