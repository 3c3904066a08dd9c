/*
 * A variant of the product details screen that supplies its own layout, cart menu and toolbar
 * title. After the base setup runs, it styles the toolbar and the status bar together through the
 * shared menuController.
 */
package com.ralvevex.app1178.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.Description
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar

class BlueberryAboutProductFragment: BaseAboutProductFragment() {

    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>) : BlueberryAboutProductFragment {
            val frg = BlueberryAboutProductFragment()
            // getArgumentsBundle also makes its own ArrayList copy of the list it is given.
            frg.arguments = frg.getArgumentsBundle(ArrayList(aboutProductModels))
            return frg
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blueberry_about_product
    }

    override fun getMenuId(): Int {
        return R.menu.menu_blueberry_cart
    }

    override fun setTitle(title: String) {
        // The !! throws if the view does not exist yet; the base class calls this only from
        // onViewCreated, after the view is inflated.
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super, so the title is already set and the list is already bound before the
        // styling is applied.
        val toolbar = this.view!!.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = this.view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }
}
