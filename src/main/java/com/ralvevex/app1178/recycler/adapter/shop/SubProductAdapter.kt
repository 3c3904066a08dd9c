/*
 * Shows the components of a single product, reading them straight from that product rather than
 * from a list of its own. The row count and every bind follow product.components, so changes to
 * that list show up after the next notify call.
 */
package com.ralvevex.app1178.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.productdetails.component.setIsFree
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.recycler.holder.shop.SubProductViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class SubProductAdapter(
        private val product: ProductModel,
        private val menuController: MenuController
) : RecyclerView.Adapter<SubProductViewHolder>() {

    /**
     * Changes the free state of each component in the shared product object, using the current
     * currency id, then redraws all rows.
     */
    fun updateSubProductFreeState(isFree: Boolean) {
        product.components.forEach { it.setIsFree(isFree, menuController.currency.id) }
        notifyDataSetChanged()
    }

    /**
     * Each holder also gets the parent product and the menu controller along with the template's
     * ingredient layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubProductViewHolder {
        return SubProductViewHolder(
                parent.inflate(menuController.shopTemplate.productIngredientsItemLayoutId),
                product,
                menuController
        )
    }

    override fun onBindViewHolder(holder: SubProductViewHolder, position: Int) {
        holder.bind(product.components[position])
    }

    override fun getItemCount(): Int = product.components.size
}
