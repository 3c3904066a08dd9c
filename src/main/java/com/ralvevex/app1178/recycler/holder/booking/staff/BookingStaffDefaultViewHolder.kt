/*
 * Row for one staff member. The base class handles the check mark, and this class shows the staff
 * photo or a generic user placeholder, along with the name.
 */
package com.ralvevex.app1178.recycler.holder.booking.staff

import android.view.View
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.Staff
import com.ralvevex.app1178.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

internal class BookingStaffDefaultViewHolder(root: View, private val menuController: MenuController): BaseBookingStaffViewHolder(root) {
    private val imageView: CircleImageView by view(R.id.image)
    
    private val nameView: TextView by view(R.id.name)

    fun bind(staff: Staff, isSelected: Boolean) {
        super.bind(isSelected)

        // The image is copied to a local before the null-or-empty test. A missing or empty image
        // gets the user placeholder resource. Otherwise the download is given
        // R.drawable.image_placeholder as its extra argument.
        val image = staff.image
        if (!image.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, image!!, R.drawable.image_placeholder)
        } else {
            imageView.setImageResource(R.drawable.placeholder_user_image)
        }
        nameView.text = staff.name
    }
}
