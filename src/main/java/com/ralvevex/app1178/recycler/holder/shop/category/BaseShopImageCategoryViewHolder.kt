/*
 * Adds an image to the category row. After the base bind sets the name, it loads the category's
 * image into the preview view through the menu controller's image downloader, with a placeholder
 * supplied by the subclass.
 */
package com.ralvevex.app1178.recycler.holder.shop.category

import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.ShopCategoryModel

abstract class BaseShopImageCategoryViewHolder(
    itemView: View,
    menuController: MenuController
) : BaseShopCategoryViewHolder(itemView, menuController) {

    private val categoryPreviewImage: ImageView = itemView.findViewById(R.id.category_image_iv)

    override fun bind(category: ShopCategoryModel) {
        super.bind(category)
        val imageName = category.imageName
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName,
            getPlaceholderDrawable(), categoryPreviewImage)
    }

    /**
     * Each subclass returns a drawable resource id, which is read on every bind.
     */
    @DrawableRes
    abstract fun getPlaceholderDrawable(): Int
}
