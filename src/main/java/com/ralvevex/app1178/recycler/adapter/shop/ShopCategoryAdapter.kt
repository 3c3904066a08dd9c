/*
 * Lists shop categories, with the holder and layout picked by the shop template from the menu
 * controller. The isInternalCategory flag is fixed at construction and handed to the template for
 * every row it creates.
 */
package com.ralvevex.app1178.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.recycler.holder.shop.category.BaseShopCategoryViewHolder

class ShopCategoryAdapter(
        private val menuController: MenuController,
        private val isInternalCategory: Boolean)
    : RecyclerView.Adapter<BaseShopCategoryViewHolder>() {

    private val list = ArrayList<ShopCategoryModel>()

    /**
     * Lets callers check whether any categories have been loaded, because addAll always replaces
     * the list.
     */
    fun isEmpty(): Boolean = list.isEmpty()

    fun addAll(categories: List<ShopCategoryModel>) {
        list.clear()
        list.addAll(categories)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShopCategoryViewHolder {
        val shopTemplate = menuController.shopTemplate
        val inflater = LayoutInflater.from(parent.context)
        return shopTemplate.getShopCategoriesViewHolder(inflater, parent, menuController, isInternalCategory)
    }

    override fun onBindViewHolder(holder: BaseShopCategoryViewHolder, position: Int) =
            holder.bind(list[position])

    override fun getItemCount(): Int = list.size
}
