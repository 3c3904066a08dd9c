/*
 * Shop category screen with the substance-style toolbar, built on the shared base category
 * fragment. Once the view exists, it sets the title from toolbarTitle() and wires the substance
 * toolbar. The factory stores an optional parent category in the arguments through the base class
 * helper.
 */
package com.ralvevex.app1178.fragment.shop.category

import android.os.Bundle
import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.util.initSubstanceToolbar
import kotlinx.android.synthetic.main.fragment_shop_categories_substance.*

class SubstanceShopCategoriesFragment : BaseShopCategoriesFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts into options-menu callbacks; the menu resource comes from getMenuLayoutId.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must follow super.onViewCreated, because the synthetic substanceToolbar and toolbar
        // views exist only once the view is created.
        setToolbarTitle(toolbarTitle())
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    internal fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutId() = R.layout.fragment_shop_categories_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_cart

    companion object {
        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null): SubstanceShopCategoriesFragment {
            val fragment = SubstanceShopCategoriesFragment()
            val args = fragment.getArgumentsBundle(parentCategory)
            fragment.arguments = args
            return fragment
        }
    }
}
