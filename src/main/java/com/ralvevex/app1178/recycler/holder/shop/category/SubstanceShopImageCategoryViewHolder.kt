/*
 * Category row with an image that supplies ic_substance_placeholder as the placeholder shown while
 * the category image loads.
 */
package com.ralvevex.app1178.recycler.holder.shop.category

import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController

class SubstanceShopImageCategoryViewHolder(
    itemView: View,
    menuController: MenuController
) : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable(): Int = R.drawable.ic_substance_placeholder
}
