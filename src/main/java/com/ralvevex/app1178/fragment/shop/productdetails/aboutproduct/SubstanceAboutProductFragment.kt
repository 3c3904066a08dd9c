/*
 * A variant of the product details screen with its own layout and cart menu. After the base setup,
 * it sets up a custom toolbar container together with the plain Toolbar inside the layout, which
 * holds the title.
 */
package com.ralvevex.app1178.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.Description
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

class SubstanceAboutProductFragment : BaseAboutProductFragment() {

    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>) : SubstanceAboutProductFragment {
            val frg = SubstanceAboutProductFragment()
            // Passes the list straight in; getArgumentsBundle makes the ArrayList copy that the
            // Bundle needs.
            frg.arguments = frg.getArgumentsBundle(aboutProductModels)
            return frg
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_substance_about_product
    }

    override fun getMenuId(): Int {
        return R.menu.menu_substance_cart
    }

    override fun setTitle(title: String) {
        // The title goes on the inner Toolbar with id toolbar, not on the substanceToolbar
        // container.
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Two separate views are looked up here: the SubstanceToolbarLayout container and the
        // inner Toolbar, which is passed on as centered.
        val toolbar = this.view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val centered = this.view!!.findViewById<Toolbar>(R.id.toolbar)
        initSubstanceToolbar(menuController, toolbar, centered)
    }
}
