/*
 * Cart screen variant with a plain toolbar and status bar styled by the essential-style helper.
 * For an empty cart it hides the checkout and total price views and shows a separate empty
 * container. It also supplies its own layout and bottom spacing resource to the base fragment.
 */
package com.ralvevex.app1178.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar

class VioletCartFragment : BaseCartFragment() {

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        // Styling happens only after the base onViewCreated has finished its own view setup.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    override fun showEmptyView() {
        // The empty state is a visibility swap, so calling this more than once leaves the same
        // result.
        checkout.setVisible(false)
        val emptyLayout = requireView().findViewById<LinearLayout>(R.id.emptyContainer)
        emptyLayout.setVisible(true)
        val btnTotalPrice = requireView().findViewById<TextView>(R.id.btnTotalPrice)
        btnTotalPrice.setVisible(false)
    }

    /**
     * The base fragment reads this dimension resource for the space below cart items.
     */
    override fun getBottomPaddingRes(): Int = R.dimen.cart_recycler_item_bottom_space_violet

    override fun getLayoutId(): Int = R.layout.fragment_cart_violet
}
