/*
 * Blueberry-styled cart screen. It supplies its own layout, styles the toolbar and status bar
 * after the base setup, writes titles onto that toolbar and, for an empty cart, hides checkout and
 * shows an empty-state container.
 */
package com.ralvevex.app1178.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar

class BlueberryCartFragment : BaseCartFragment() {

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.fragment_cart_blueberry
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // The base setup runs first, so the menu controller and cart wiring exist before the
        // toolbar styling.
        super.onViewCreated(root, savedInstanceState)
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * Called from the base onResume, when the view already exists, so view!! is non-null there.
     */
    override fun setTitle(title: String) {
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    /**
     * Checkout is hidden so an empty cart cannot go to the finalize screen.
     */
    override fun showEmptyView() {
        checkout.setVisible(false)
        val emptyContainer = view!!.findViewById<ConstraintLayout>(R.id.emptyContainer)
        emptyContainer.setVisible(true)
    }
}
