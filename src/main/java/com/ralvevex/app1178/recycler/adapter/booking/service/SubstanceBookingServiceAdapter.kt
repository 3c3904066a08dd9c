/*
 * Creates the substance rows of the booking service list by inflating
 * item_booking_service_substance and wrapping it in SubstanceBookingServiceViewHolder with the
 * shared menuController. The data, the selection and click handling come from
 * BaseBookingServiceAdapter.
 */
package com.ralvevex.app1178.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.recycler.holder.booking.service.SubstanceBookingServiceViewHolder

class SubstanceBookingServiceAdapter(
        private val menuController: MenuController,
        onBookingServiceItemClickListener: (BookingService, Int) -> Unit)
    : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceBookingServiceViewHolder  {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_service_substance, parent, false)
        return SubstanceBookingServiceViewHolder(itemView, menuController)
    }
}
