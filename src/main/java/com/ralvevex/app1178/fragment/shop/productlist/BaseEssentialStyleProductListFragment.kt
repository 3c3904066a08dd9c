/*
 * Sets up product list screens that use the essential toolbar style, with a two-column grid, a
 * fixed options menu, and titles set directly on the toolbar. Subclasses add only their layout and
 * any extras.
 */
package com.ralvevex.app1178.fragment.shop.productlist

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleProductListFragment : BaseProductListFragment() {

    private val statusBar: View by view(R.id.statusBar)

    override fun getMenuLayoutId() = R.menu.menu_blueberry_product_list

    /**
     * Lazy, so context is read on first use rather than at construction; the base class and the
     * scroll position query share this one grid instance.
     */
    private val layoutManager: GridLayoutManager by lazy { GridLayoutManager(context, 2) }
    override fun getChildLayoutManager() = layoutManager

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun findLastCompletelyVisibleItemPosition(): Int {
        return layoutManager.findLastCompletelyVisibleItemPosition()
    }
}
