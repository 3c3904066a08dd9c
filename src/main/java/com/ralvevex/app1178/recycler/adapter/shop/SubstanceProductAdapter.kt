/*
 * Backs a product list whose rows inflate the item_product_substance layout and are shown by
 * SubstanceProductViewHolder, with the shared MenuController handed to each holder and each row's
 * item taken from the inherited getItem.
 */
package com.ralvevex.app1178.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.holder.shop.productlist.SubstanceProductViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class SubstanceProductAdapter(private val menuController: MenuController) : FilterableProductsListAdapter<SubstanceProductViewHolder>() {

    /**
     * viewType is ignored, so every row gets the same layout and holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProductViewHolder {
        val view = parent.inflate(R.layout.item_product_substance)
        return SubstanceProductViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: SubstanceProductViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
