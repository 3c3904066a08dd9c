/*
 * Full-screen header for one shop category. It shows the parent category's name and image from the
 * arguments, on top of the base fragment's behaviour, and uses the blueberry cart menu. The
 * toolbar goes to the menu controller as the action bar once the view exists, and its title is
 * cleared on every resume, so only the header shows the name.
 */
package com.ralvevex.app1178.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import kotlinx.android.synthetic.main.fragment_violet_full_screen_shop_category.*
import timber.log.Timber

class VioletFullScreenShopCategoryFragment : BaseShopCategoriesFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Replaces menuController with the hosting activity; the cast throws if the host is not a
        // MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        menuController.initActionBar(toolbar)
        initCategories()
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")
        // Runs after the action bar setup in onViewCreated, so the toolbar ends up with no title
        // text each time the fragment resumes.
        toolbar.title = ""
    }

    private fun initCategories() {
        // With no parent category, the title and image keep their layout defaults.
        parentCategory?.let {
            categoryTitle.text = it.name
            // Loads the image by name into categoryImage, using the big violet placeholder
            // drawable.
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                    it.imageName,
                    R.drawable.ic_violet_big_placeholder,
                    categoryImage)
        }
    }

    override fun getLayoutId() = R.layout.fragment_violet_full_screen_shop_category

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    companion object {
        @JvmOverloads
        @JvmStatic
        fun newInstance(shopCategoryModel: ShopCategoryModel? = null): VioletFullScreenShopCategoryFragment {
            val fragment = VioletFullScreenShopCategoryFragment()
            val args = fragment.getArgumentsBundle(shopCategoryModel)
            fragment.arguments = args
            return fragment
        }
    }
}
