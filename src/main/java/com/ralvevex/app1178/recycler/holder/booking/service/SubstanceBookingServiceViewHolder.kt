/*
 * Binds a booking service card that shows one combined price and duration line. It marks the
 * selected card by showing a stroke view.
 */
package com.ralvevex.app1178.recycler.holder.booking.service

import android.view.View
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view

class SubstanceBookingServiceViewHolder(root: View, menuController: MenuController)
    : BaseBookingServiceViewHolder(root, menuController) {

    private val timePriceView: TextView by view(R.id.booking_service_time_price)
    private val stroke: View by view(R.id.card_stroke)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        // An empty formattedPrice leaves only the duration. Otherwise, "10 $" and "30 min" give
        // "10 $, 30 min", which is price first, unlike the Blueberry holder.
        timePriceView.text =
                if (formattedPrice.isNotEmpty()) getPriceDurationString() else formattedDuration
        // Only the selected card shows the stroke.
        stroke.setVisible(isSelected)
    }

    private fun getPriceDurationString(): String {
        return "$formattedPrice, $formattedDuration"
    }
}
