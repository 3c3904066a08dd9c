/*
 * Shows a shop category's name in a row and, when the row is tapped, navigates to that category
 * through the menu controller's navigation controller. Bind must run before any tap, because a tap
 * reads the lateinit category.
 */
package com.ralvevex.app1178.recycler.holder.shop.category

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.util.extension.android.view

open class BaseShopCategoryViewHolder(
    itemView: View,
    protected val menuController: MenuController
) : RecyclerView.ViewHolder(itemView) {

    private lateinit var category: ShopCategoryModel

    private val title by view<TextView>(R.id.category_title_tv)

    /**
     * The listener is set once but reads the category when tapped, so a recycled row opens the
     * category it was last bound to.
     */
    init {
        itemView.findViewById<View>(R.id.category_item_root)
            .setOnClickListener { onCategoryClicked() }
    }

    open fun bind(category: ShopCategoryModel) {
        this.category = category
        title.text = category.name
    }

    private fun onCategoryClicked() {
        val navigationController = menuController.navigationController
        navigationController.goShopCategory(category)
    }
}
