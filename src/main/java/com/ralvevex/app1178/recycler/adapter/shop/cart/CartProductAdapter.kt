/*
 * Lists cart products in a RecyclerView, leaving the row holder's kind and layout to the shop
 * template from MenuController and binding each holder to the product at its position. The list is
 * kept as given, and the adapter has no method to change it. onUpdateListener is passed unchanged
 * into every created holder.
 */
package com.ralvevex.app1178.recycler.adapter.shop.cart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.recycler.holder.shop.cart.BaseCartViewHolder

class CartProductAdapter(
        private val list: List<ProductModel>,
        private val menuController: MenuController,
        private val onUpdateListener: () -> Unit
) : RecyclerView.Adapter<BaseCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCartViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return menuController.shopTemplate.createCartViewHolder(inflater, parent, menuController, onUpdateListener)
    }

    override fun onBindViewHolder(holder: BaseCartViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
