/*
 * Fills one staff row of a booking: the photo is requested through the image downloader that
 * MenuController exposes, and then the name and comment are copied as given.
 */
package com.ralvevex.app1178.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.appointment.AppointmentStaff

import de.hdodenhof.circleimageview.CircleImageView

class MyBookingStaffViewHolder(root: View,
                               private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    
    private val staffImage = root.findViewById<CircleImageView>(R.id.staff_image)
    private val staffUserName = root.findViewById<TextView>(R.id.staff_user_name)
    private val staffComment = root.findViewById<TextView>(R.id.staff_comment)
    
    fun bindModel(model: AppointmentStaff) {
        // The placeholder here is the fixed image_placeholder drawable, whereas the purchase
        // ingredient row takes its placeholder from the main template.
        menuController.imageDownloader.downloadArtyGeekImage(staffImage, model.imageName, R.drawable.image_placeholder)
        staffUserName.text = model.name
        staffComment.text = model.comment
    }
}
