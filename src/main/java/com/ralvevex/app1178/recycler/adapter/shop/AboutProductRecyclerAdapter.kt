/*
 * Displays a list of product description entries, one row per Description. The row layout is not
 * fixed here but comes from the shop template held by the menu controller.
 */
package com.ralvevex.app1178.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.productdetails.Description
import com.ralvevex.app1178.recycler.holder.shop.AboutProductViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class AboutProductRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<AboutProductViewHolder>() {

    private val aboutProductList = ArrayList<Description>()

    /**
     * Replaces the whole list instead of appending to it, so passing an empty list clears every
     * row.
     */
    fun updateList(aboutProductModels: List<Description>) {
        aboutProductList.clear()
        aboutProductList.addAll(aboutProductModels)
        notifyDataSetChanged()
    }

    /**
     * Each new row inflates whatever layout id the current shop template supplies.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AboutProductViewHolder =
            AboutProductViewHolder(viewGroup.inflate(menuController.shopTemplate.aboutProductItemLayoutId))

    override fun onBindViewHolder(aboutProductViewHolder: AboutProductViewHolder, position: Int) =
            aboutProductViewHolder.bind(aboutProductList[position])

    override fun getItemCount(): Int = aboutProductList.size
}
