/*
 * Row for the "any staff" choice, which binds no per-item data. Its only setup is tinting the
 * image's background shape with the brand colour once, when the holder is created.
 */
package com.ralvevex.app1178.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app1178.util.extension.android.view

internal class BookingStaffAnyViewHolder(root: View, menuController: MenuController): BaseBookingStaffViewHolder(root) {
    private val imageView: ImageView by view(R.id.image)

    init {
        imageView.colorizeBackgroundShape(menuController.brandColor)
    }
}
