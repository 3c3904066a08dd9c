/*
 * Builds the blueberry rows of the booking service list from item_booking_service_blueberry, while
 * BaseBookingServiceAdapter keeps the data, the selection and item click handling. Each row holder
 * also gets callbacks for additional services and for a next button.
 */
package com.ralvevex.app1178.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.recycler.holder.booking.service.BlueberryBookingServiceViewHolder

/**
 * Only the item click lambda goes to the base class. The additional-service and next-button
 * lambdas go to each holder this adapter creates.
 */
class BlueberryBookingServiceAdapter(
        private val menuController: MenuController,
        onBookingServiceItemClickListener: (BookingService, Int) -> Unit,
        private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit,
        private val onBookingServiceNextButtonClickListener: (BookingService) -> Unit)
    : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingServiceViewHolder  {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_service_blueberry, parent, false)
        // Each holder gets the same menuController and the same two lambdas, so one callback
        // serves all rows.
        return BlueberryBookingServiceViewHolder(itemView, menuController, onAdditionalServiceItemClickListener,
                onBookingServiceNextButtonClickListener)
    }
}
