/*
 * Blueberry style of the shop categories screen: the base screen with its own layout and cart
 * menu, a styled toolbar and status bar, and a toolbar title that is set again on each resume.
 */
package com.ralvevex.app1178.fragment.shop.category

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class BlueberryShopCategoriesFragment : BaseShopCategoriesFragment() {

    private val toolbar by view<Toolbar>(R.id.toolbar)
    private val statusBar by view<View>(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after the base setup, once the toolbar and status bar views exist.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Shows the category's name, or the shop menu title at the top level.
        toolbar.title = toolbarTitle()
    }

    override fun getLayoutId() = R.layout.fragment_shop_categories_blueberry

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    companion object {
        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null): BlueberryShopCategoriesFragment {
            val fragment = BlueberryShopCategoriesFragment()
            // Stores the category through the base helper. The null default opens the top level.
            fragment.arguments = fragment.getArgumentsBundle(parentCategory)
            return fragment
        }
    }
}
