/*
 * Binds one cart row in the violet style. It lists the options of the product's picked dimension
 * in a nested list, shows how many components were picked as plural text, and wires the delete
 * icon to the inherited remove-from-cart handler. The product, root and handler come from
 * BaseCartViewHolder.
 */
package com.ralvevex.app1178.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app1178.util.extension.android.setVisible

class VioletCartViewHolder(
    root: View,
    menuController: MenuController,
    onUpdateListener: () -> Unit
) : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionIv: ImageView = root.findViewById(R.id.delete_option_iv)
    private val optionsRv: RecyclerView = root.findViewById(R.id.options_recycler_view)
    private val itemsCountTv = root.findViewById<TextView>(R.id.ingredients_count)

    /**
     * One adapter per holder, reused across binds. It is given the violet text-option and
     * color-option layouts.
     */
    private val recyclerAdapter = CartOptionRecyclerAdapter(
        R.layout.item_text_option_violet, R.layout.item_color_option_violet)

    init {
        // A RecyclerView shows no items without a layout manager, so it is set once here, before
        // the adapter is attached.
        optionsRv.layoutManager = LinearLayoutManager(optionsRv.context)
        optionsRv.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        // The listener is set again on every bind, which is harmless because it calls the same
        // handler.
        deleteOptionIv.setOnClickListener { onRemoveFromCartClicked() }
        // addAll replaces the list, so with no picked dimension it is left empty.
        recyclerAdapter.addAll(product.pickedDimension?.options ?: emptyList())
        // With no components the count view is hidden, and its old text stays but is not seen.
        // With 3 components, getQuantityString picks the plural form for 3 and fills in 3.
        val isComponentExist = product.pickedComponents.isNotEmpty()
        itemsCountTv.setVisible(isComponentExist)
        if (isComponentExist) {
            val componentCount = product.pickedComponents.size
            itemsCountTv.text = root.context.resources.getQuantityString(
                R.plurals.QUANTITY_ITEM, componentCount, componentCount)
        }
    }
}
