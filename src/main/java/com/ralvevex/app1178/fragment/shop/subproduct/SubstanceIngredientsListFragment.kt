/*
 * Gives the ingredients list the Substance look: its own layout and cart menu, with titles shown
 * in a SubstanceToolbarLayout instead of the plain Toolbar. After the base setup it initialises
 * both toolbars and replaces the add-to-cart button background with one built from the brand
 * gradient. Create it through newInstance so the product argument is present.
 */
package com.ralvevex.app1178.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

class SubstanceIngredientsListFragment : BaseIngredientsListFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar_layout)

    override fun setToolbarTitle(title: String) {
        // The base class calls this on every resume, so the custom toolbar gets the ingredients
        // title each time.
        substanceToolbar.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the custom toolbar layout and the plain Toolbar are passed in and set up together.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The background is replaced with a drawable built from brandGradient rather than tinted.
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ingredients_list_fragment_substance
    }

    override fun getMenuLayoutId(): Int = R.menu.menu_substance_cart

    companion object {
        @JvmStatic
        fun newInstance(product: ProductModel) : SubstanceIngredientsListFragment {
            val fragment = SubstanceIngredientsListFragment()
            // Uses the base bundle so onViewCreated finds the product under its expected key.
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
