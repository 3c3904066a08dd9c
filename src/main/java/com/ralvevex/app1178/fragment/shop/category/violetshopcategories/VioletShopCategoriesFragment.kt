/*
 * Violet-styled shop category list built on the base fragment, with the essential-style toolbar
 * and status bar set up once the view exists. The toolbar title is rewritten from toolbarTitle()
 * on each resume rather than once. newInstance packs the optional parent category into the
 * arguments through the base class helper.
 */
package com.ralvevex.app1178.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import kotlinx.android.synthetic.main.fragment_shop_categories_violet.*
import timber.log.Timber

class VioletShopCategoriesFragment : BaseShopCategoriesFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")
        // Set on every resume, not at view creation, so returning to this fragment reapplies the
        // title.
        toolbar.title = toolbarTitle()
    }

    override fun getLayoutId() = R.layout.fragment_shop_categories_violet

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    companion object {
        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null): VioletShopCategoriesFragment {
            val fragment = VioletShopCategoriesFragment()
            val args = fragment.getArgumentsBundle(parentCategory)
            fragment.arguments = args
            return fragment
        }
    }
}
