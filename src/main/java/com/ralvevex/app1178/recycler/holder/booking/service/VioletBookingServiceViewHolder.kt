/*
 * Binds a booking service card with separate duration and price text views. The text comes from
 * the base class's formatted fields once super.bind has run.
 */
package com.ralvevex.app1178.recycler.holder.booking.service

import android.view.View
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.bookingservice.BookingService

class VioletBookingServiceViewHolder(root: View, menuController: MenuController)
    : BaseBookingServiceViewHolder(root, menuController) {

    private val durationView: TextView = root.findViewById(R.id.booking_service_duration)
    private val priceView: TextView = root.findViewById(R.id.booking_service_price)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        durationView.text = formattedDuration
        // formattedPrice is set as is, so an empty price leaves this view blank rather than
        // hidden.
        priceView.text = formattedPrice
    }
}
