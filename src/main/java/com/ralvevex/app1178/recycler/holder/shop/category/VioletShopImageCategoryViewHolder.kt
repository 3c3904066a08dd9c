/*
 * Category row with an image whose placeholder while loading is the ic_blueberry_placeholder
 * drawable, returned by getPlaceholderDrawable.
 */
package com.ralvevex.app1178.recycler.holder.shop.category

import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController

class VioletShopImageCategoryViewHolder(
    itemView: View,
    menuController: MenuController
) : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable(): Int = R.drawable.ic_blueberry_placeholder
}
