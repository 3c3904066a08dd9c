/*
 * Lists a cart product's components in a RecyclerView, one row per entry of the given list, each
 * shown and bound by an IngredientCartViewHolder.
 */
package com.ralvevex.app1178.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app1178.model.shop.productdetails.component.Component
import com.ralvevex.app1178.recycler.holder.shop.ingredient.IngredientCartViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class CartSubProductAdapter(
        private val components: List<Component>,
        private val menuController: MenuController,
        private val cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder
) : RecyclerView.Adapter<IngredientCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientCartViewHolder {
        // The layout is read from the shop template on each creation, and every holder gets the
        // same CartComponentRemovedEvent.Builder instance, so whatever one row sets on it is seen
        // by all the others.
        val layoutId = menuController.shopTemplate.ingredientCartItemLayoutId
        return IngredientCartViewHolder(parent.inflate(layoutId), menuController, cartSubProductRemovedBuilder)
    }

    override fun onBindViewHolder(holder: IngredientCartViewHolder, position: Int) {
        holder.bind(components[position])
    }

    override fun getItemCount(): Int = components.size
}
