/*
 * Gives the ingredients list the Blueberry look: its own layout and cart menu, and a plain Toolbar
 * that shows the title. After the base setup it styles the toolbar and status bar and tints the
 * add-to-cart button with the brand color. Create it through newInstance so the product argument
 * is present.
 */
package com.ralvevex.app1178.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.util.colorizeButtons
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.view

class BlueberryIngredientsListFragment : BaseIngredientsListFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar_layout)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, so the product, list and button visibility are ready before
        // styling.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // Only the button's color changes here; whether it is visible was already decided in the
        // base class.
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ingredients_list_fragment_blueberry
    }

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    companion object {
        val TAG: String = BlueberryIngredientsListFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(product: ProductModel) : BlueberryIngredientsListFragment {
            val fragment = BlueberryIngredientsListFragment()
            // Arguments are set before the fragment is attached, as onViewCreated reads the
            // product from them.
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
