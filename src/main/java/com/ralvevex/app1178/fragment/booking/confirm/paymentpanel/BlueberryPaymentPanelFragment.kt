/*
 * Blueberry payment panel: its own layout, and both buttons colorized with menuController's brand
 * color, which is set in onAttach before onViewCreated calls styleButtons.
 */
package com.ralvevex.app1178.fragment.booking.confirm.paymentpanel

import android.widget.Button
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.colorizeButtons

class BlueberryPaymentPanelFragment : BasePaymentPanelFragment() {

    override fun getLayoutRes() = R.layout.dialog_payment_panel_blueberry

    override fun styleButtons(fullBtn: Button, depositBtn: Button) {
        colorizeButtons(menuController.brandColor, fullBtn, depositBtn)
    }

    companion object {
        @JvmStatic
        fun newInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment =
                BlueberryPaymentPanelFragment().withPrices(totalPrice, deposit)
    }
}
