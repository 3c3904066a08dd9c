/*
 * Lists discounted products, with the row layout taken from the shop template and the price
 * currency taken from the menu controller. Each call to addAll replaces the rows and redraws the
 * whole list.
 */
package com.ralvevex.app1178.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app1178.recycler.holder.shop.productpropose.ItemDiscountedProductViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class DiscountedProductRecyclerAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<ItemDiscountedProductViewHolder>() {

    private val productList = ArrayList<DiscountedProductModel>()

    /**
     * Despite the name, any earlier items are dropped first, so the list holds only the latest
     * batch.
     */
    fun addAll(productModels: List<DiscountedProductModel>) {
        productList.clear()
        productList.addAll(productModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemDiscountedProductViewHolder =
            ItemDiscountedProductViewHolder(
                    viewGroup.inflate(menuController.shopTemplate.discountedProductItemLayoutId))

    /**
     * The currency is read from the menu controller on each bind, so a redraw picks up a changed
     * currency.
     */
    override fun onBindViewHolder(itemDiscountedProductViewHolder: ItemDiscountedProductViewHolder, position: Int) =
            itemDiscountedProductViewHolder.bind(productList[position], menuController.currency)

    override fun getItemCount(): Int = productList.size
}
