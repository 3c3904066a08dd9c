/*
 * Shows products from the filterable base adapter, each in a row inflated from a fixed blueberry
 * layout and bound by an essential-product holder that also receives the menu controller.
 */
package com.ralvevex.app1178.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class BlueberryProductAdapter(private val menuController: MenuController) : FilterableProductsListAdapter<EssentialProductViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder =
            EssentialProductViewHolder(parent.inflate(R.layout.item_product_blueberry), menuController)

    /**
     * The row's product is taken from the filtered list, so positions follow the current search
     * query.
     */
    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) =
            holder.bind(getItem(position))
}
