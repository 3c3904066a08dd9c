/*
 * Cart row for a product with a picked dimension. It lists that dimension's options in a nested
 * list, through either the text or the color option layout, and removes the product through a
 * popup menu on the delete button. The popup and the options adapter are built once per holder.
 * Each bind only swaps in the options and toggles the divider.
 */
package com.ralvevex.app1178.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view

class SubstanceCartViewHolder(
        root: View,
        menuController: MenuController,
        onUpdateListener: () -> Unit
) : BaseCartViewHolder(root, menuController, onUpdateListener) {
    private val deleteOptionBtn: ImageView by view(R.id.delete_option_iv)
    private val optionsRv: RecyclerView by view(R.id.options_recycler_view)
    private val divider: View by view(R.id.divider)

    /**
     * Anchored to the delete button and kept for the holder's whole life, so its menu is inflated
     * only once, in init.
     */
    private val popupMenu = PopupMenu(root.context, deleteOptionBtn)
    private val recyclerAdapter = CartOptionRecyclerAdapter(
            R.layout.item_text_option_substance,
            R.layout.item_color_option_substance
    )

    init {
        popupMenu.menuInflater.inflate(R.menu.menu_delete_product, popupMenu.menu)
        // Every item counts as handled, but only the delete item removes the product.
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.delete_product_item -> {
                    onRemoveFromCartClicked()
                    true
                }
                else -> true
            }
        }

        // The adapter is attached once here, and bind only replaces its data.
        optionsRv.apply {
            layoutManager = LinearLayoutManager(optionsRv.context)
            adapter = recyclerAdapter
        }
    }

    override fun onViewBind() {
        // Reassigned on each bind, and it always opens the one popup built in init.
        deleteOptionBtn.setOnClickListener { popupMenu.show() }
        // addAll replaces the list, so a null pickedDimension leaves it empty.
        recyclerAdapter.addAll(product.pickedDimension?.options ?: emptyList())
        // The divider shows only when the product also has picked components.
        divider.setVisible(product.pickedComponents.isNotEmpty())
    }
}
