/*
 * Shows the screen confirming that a web payment was approved, styled with the menu controller's
 * brand colour and with the navigation drawer disabled. Tapping the thanks button hands control to
 * PaymentCompletionHelper, which finishes either a shop purchase or a booking depending on the
 * fromShop flag that newInstance stores in the arguments. The menu controller is taken from the
 * host activity in onCreate, so it is set before onViewCreated and before any click.
 */
package com.ralvevex.app1178.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.activity.menu.PaymentCompletionHelper
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.stylefactory.filledRoundedButtonBg

import timber.log.Timber

class WebPaymentApprovedFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be a MenuActivity; any other host makes this cast throw.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_payment_approved, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        val thanksBtn: TextView = requireView().findViewById(R.id.thanksBtn)
        thanksBtn.background = filledRoundedButtonBg(thanksBtn.resources, menuController.brandColor)
        thanksBtn.setOnClickListener { onThanksClicked() }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        // The title is reset on every resume, not only once when the view is created.
        toolbar.title = getString(R.string.PAYMENT)
    }

    private fun onThanksClicked() {
        Timber.d("onThanksClicked")
        // Without arguments the flag reads as false, so completion falls back to the booking path.
        if (arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false) {
            PaymentCompletionHelper.onPurchaseCompleted(menuController)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    companion object {

        val TAG: String = WebPaymentApprovedFragment::class.java.simpleName

        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"

        /**
         * Create the fragment through this factory so that the fromShop flag survives recreation
         * in the fragment arguments.
         */
        fun newInstance(fromShop: Boolean): WebPaymentApprovedFragment {
            return WebPaymentApprovedFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_FROM_SHOP, fromShop)
                }
            }
        }
    }
}
