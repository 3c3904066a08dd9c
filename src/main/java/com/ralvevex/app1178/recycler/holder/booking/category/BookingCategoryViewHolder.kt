/*
 * Binds one booking category row. It sets the title, then shows either the category image or a
 * placeholder, depending on whether the category has an image string. The image is loaded through
 * the image downloader of the menu controller passed in at construction.
 */
package com.ralvevex.app1178.recycler.holder.booking.category

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.BookingCategory
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view

class BookingCategoryViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val titleView: TextView by view(R.id.booking_category_title)
    private val imageView: ImageView by view(R.id.booking_category_image)
    private val placeholderView: ImageView by view(R.id.placeholder)

    fun bind(bookingCategory: BookingCategory) {
        titleView.text = bookingCategory.title
        // A null or empty image string counts as no image. After each bind exactly one of the
        // placeholder and image views is visible, which keeps recycled rows consistent.
        val hasImage = !bookingCategory.image.isNullOrEmpty()

        placeholderView.setVisible(!hasImage)
        imageView.setVisible(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, bookingCategory.image)
        }
    }
}
