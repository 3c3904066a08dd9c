/*
 * Shared base for the booking service lists. It keeps the BookingService rows and one selected
 * index, binds each row through BaseBookingServiceViewHolder and forwards clicks to a lambda. Each
 * subclass supplies onCreateViewHolder with its own layout and holder. The selection changes only
 * through selectItem or unSelectAll, never on a click alone.
 */
package com.ralvevex.app1178.recycler.adapter.booking.service

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.recycler.holder.booking.service.BaseBookingServiceViewHolder

abstract class BaseBookingServiceAdapter(private val onBookingServiceItemClickListener: (BookingService, Int) -> Unit)
    : RecyclerView.Adapter<BaseBookingServiceViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    private val bookingServices = mutableListOf<BookingService>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingServiceViewHolder, position: Int) {
        holder.bind(bookingServices[position], lastSelectedPosition == position)
        // The lambda receives the item and the position captured when the row was bound.
        holder.itemView.setOnClickListener {
            onBookingServiceItemClickListener.invoke(bookingServices[position], position)
        }
    }

    override fun getItemCount() = bookingServices.size

    fun setBookingServices(bookingServices: List<BookingService>) {
        this.bookingServices.clear()
        this.bookingServices.addAll(bookingServices)
        notifyDataSetChanged()
    }

    /**
     * The old row is redrawn as not selected and the new row as selected, because both are rebound
     * after lastSelectedPosition has changed.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    /**
     * Redraws the highlighted row and resets the index to the no-selection value, so no row binds
     * as selected.
     */
    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = -1
    }
}
