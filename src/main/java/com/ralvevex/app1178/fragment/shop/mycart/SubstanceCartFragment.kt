/*
 * Cart screen variant that styles a substance toolbar once the base fragment has built its view.
 * It writes titles into that toolbar layout and switches to the empty state through a view
 * flipper.
 */
package com.ralvevex.app1178.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

class SubstanceCartFragment : BaseCartFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_cart_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val substanceToolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // This runs after super.onViewCreated, so the base fragment's setup and menuController are
        // ready before the toolbar is styled.
        initSubstanceToolbar(menuController, substanceToolbarLayout, toolbar)
    }

    override fun setTitle(title: String) {
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    override fun showEmptyView() {
        checkout.setVisible(false)
        // showNext advances the flipper by one child from wherever it is, so each call moves it
        // forward again. The checkout button is hidden first.
        requireView().findViewById<ViewFlipper>(R.id.cartViewFlipper).showNext()
    }
}
