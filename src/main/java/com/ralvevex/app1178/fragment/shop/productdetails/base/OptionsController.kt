/*
 * Builds a grid of product options in a RecyclerView, sizing cells by measuring a sample text
 * option view. Just before the list draws, it creates a GridLayoutManager whose column count is
 * the list width divided by the sample item's width, then attaches the adapter. An adapter data
 * observer copies the adapter's selected dimension into the product model on every full change
 * notification, and the selection state is exposed read-only.
 */
package com.ralvevex.app1178.fragment.shop.productdetails.base

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.shop.productdetails.optionslist.ProductOptionsAdapter
import com.ralvevex.app1178.model.shop.productdetails.OptionsTable
import com.ralvevex.app1178.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app1178.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app1178.util.extension.android.doOnPreDraw

class OptionsController(private val productModel: BaseProductModel,
                        private val productOptionsRv: RecyclerView,
                        menuController: MenuController) {

    val selectedDimension: Dimension?
        get() = productOptionsAdapter.selectedDimension

    val hasUnselectedOption: Boolean
        get() = productOptionsAdapter.hasUnselectedOption

    private val dummyTextItem: TextView

    private val maxSpanCount: Int
        get() = (productOptionsRv.layoutManager as GridLayoutManager).spanCount

    private val itemWidth: Int
        get() {
            // measure(0, 0) uses UNSPECIFIED specs, so measuredWidth is the width the current text
            // needs; adding the horizontal margins gives the full cell width.
            dummyTextItem.measure(0, 0)
            val margins = (dummyTextItem.layoutParams as ViewGroup.MarginLayoutParams)
            val itemHorizontalMargins = margins.leftMargin + margins.rightMargin
            return itemHorizontalMargins + dummyTextItem.measuredWidth
        }

    private val spanWidth: Float
        get() = (productOptionsRv.width * 1f / maxSpanCount)

    private val pickedDimensionObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            productModel.pickedDimension = productOptionsAdapter.selectedDimension
        }
    }

    private val productOptionsAdapter: ProductOptionsAdapter

    init {
        // The product's dimensions must be non-null, or construction throws.
        val optionsTable = OptionsTable(productModel.dimensions!!)
        productOptionsAdapter = ProductOptionsAdapter(
                optionsTable, menuController).apply {
            registerAdapterDataObserver(pickedDimensionObserver)
        }
        dummyTextItem = productOptionsAdapter.createTextOptionView(productOptionsRv.parent as ViewGroup)
        // Deferred to pre-draw so the RecyclerView's width is known before columns are computed.
        productOptionsRv.doOnPreDraw {
            layoutManager = createOptionsLayoutManager(productOptionsRv)
            adapter = productOptionsAdapter
        }
    }

    private fun createOptionsLayoutManager(view: ViewGroup): GridLayoutManager {
        val spanCount = view.width / itemWidth
        productOptionsAdapter.maxSpanCount = spanCount
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType = productOptionsAdapter.getItemViewType(position)
                // Type 0 rows span the whole width, type 2 items take one column, and text items
                // take as many columns as their text needs.
                return when (itemViewType) {
                    0 -> maxSpanCount
                    1 -> calculateSpanSizeForText(position)
                    2 -> 1
                    else -> throw IllegalStateException("Unexpected item type=$itemViewType")
                }
            }
        }
        return GridLayoutManager(view.context, spanCount).apply {
            this.spanSizeLookup = spanSizeLookup
        }
    }

    private fun calculateSpanSizeForText(position: Int): Int {
        dummyTextItem.text = productOptionsAdapter.getItem(position)?.value
        // Example: a 250 px item in 100 px spans gives floor(2.5) + 1 = 3 columns, capped at
        // maxSpanCount.
        val spanSize = Math.floor(itemWidth.toDouble() / spanWidth).toInt() + 1
        return Math.min(spanSize, maxSpanCount)
    }
}
