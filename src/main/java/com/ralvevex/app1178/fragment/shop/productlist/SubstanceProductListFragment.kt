/*
 * Shows a category's products as a single-column list under a custom substance toolbar. It fills
 * the hooks BaseProductListFragment leaves open: layout, menu, layout manager, toolbar setup,
 * title and last visible position. Instances are built from a shop category passed as arguments.
 */
package com.ralvevex.app1178.fragment.shop.productlist

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

class SubstanceProductListFragment : BaseProductListFragment() {

    override fun getLayoutResId() = R.layout.fragment_product_list_substance
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun getMenuLayoutId() = R.menu.menu_substance_product_list

    /**
     * Lazy, so context is read on first use rather than at construction; the base class and the
     * visible position query share this instance.
     */
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context) }
    override fun getChildLayoutManager(): RecyclerView.LayoutManager = layoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks the fragment as contributing menu items, so its options menu callbacks are
        // invoked.
        setHasOptionsMenu(true)
    }

    override fun initToolbar() {
        // The title goes to the substance toolbar, not to the plain toolbar passed with it.
        setTitle(shopCategory.name)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    public override fun setTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun findLastCompletelyVisibleItemPosition(): Int {
        return layoutManager.findLastCompletelyVisibleItemPosition()
    }

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel): SubstanceProductListFragment {
            return SubstanceProductListFragment().apply {
                arguments = getCategoryArgumentsBundle(category)
            }
        }
    }
}
