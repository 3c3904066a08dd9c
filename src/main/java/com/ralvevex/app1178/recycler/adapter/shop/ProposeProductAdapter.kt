/*
 * Lists additional products offered alongside a product. The shop template from the menu
 * controller decides which holder class and layout each row uses, and addAll replaces the rows
 * with a new batch.
 */
package com.ralvevex.app1178.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app1178.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

class ProposeProductAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseProposeProductViewHolder>() {

    private val products = mutableListOf<AdditionalProduct>()

    fun addAll(additionalProducts: List<AdditionalProduct>) {
        products.clear()
        products.addAll(additionalProducts)
        notifyDataSetChanged()
    }

    /**
     * The view type is ignored, so every row gets the same holder kind chosen by the current
     * template.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProposeProductViewHolder {
        val shopTemplate = menuController.shopTemplate
        val inflater = LayoutInflater.from(parent.context)
        // The inflater is built from the parent's context so the template can inflate its own
        // layout into this list.
        return shopTemplate.getProposeProductViewHolder(inflater, parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseProposeProductViewHolder, position: Int) =
            holder.bind(products[position])

    override fun getItemCount(): Int = products.size
}
