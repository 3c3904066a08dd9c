/*
 * Pairs the blueberry layout with the essential-style grid screen, and builds instances that carry
 * their shop category.
 */
package com.ralvevex.app1178.fragment.shop.productlist

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.ShopCategoryModel

class BlueberryProductListFragment : BaseEssentialStyleProductListFragment() {

    override fun getLayoutResId() = R.layout.fragment_product_list_blueberry

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel): BlueberryProductListFragment {
            return BlueberryProductListFragment().apply {
                // Fragment arguments survive recreation, unlike constructor parameters.
                arguments = getCategoryArgumentsBundle(category)
            }
        }
    }
}
