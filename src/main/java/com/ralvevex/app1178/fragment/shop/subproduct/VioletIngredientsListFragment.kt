/*
 * Violet style of the ingredients list: the base screen with its own layout, a toolbar installed
 * as the action bar, and an add-to-cart button whose background comes from the brand gradient.
 */
package com.ralvevex.app1178.fragment.shop.subproduct

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg

/**
 * Violet style: a plain action-bar toolbar and a brand-gradient add-to-cart button.
 */
class VioletIngredientsListFragment : BaseIngredientsListFragment() {

    /**
     * In this layout the toolbar has the id toolbar_layout.
     */
    private val toolbar: Toolbar by view(R.id.toolbar_layout)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, once the views and menuController are ready.
        menuController.initActionBar(toolbar)
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_violet

    /**
     * Reuses the blueberry cart menu resource.
     */
    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    companion object {
        @JvmStatic
        fun newInstance(product: ProductModel): VioletIngredientsListFragment {
            val fragment = VioletIngredientsListFragment()
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
