/*
 * Shows the services of one calendar entry, pairing each service with the time at the same index.
 * The holder type and its layout come from the template held by menuController.
 */
package com.ralvevex.app1178.recycler.adapter.booking.confirmservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder

class BookingConfirmServiceAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<BaseBookingConfirmServiceViewHolder>() {

    /**
     * Must be set through setData before the list is laid out, because getItemCount reads it and
     * reading it unset throws.
     */
    private lateinit var calendarItem: CalendarItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingConfirmServiceViewHolder {
        return menuController.bookingTemplate.getConfirmServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingConfirmServiceViewHolder, position: Int) {
        // Index i of services goes with index i of times, so times needs at least as many entries
        // as services.
        holder.bind(calendarItem.services[position], calendarItem.times[position])
    }

    override fun getItemCount() = calendarItem.services.size

    fun setData(calendarItem: CalendarItem) {
        this.calendarItem = calendarItem
        notifyDataSetChanged()
    }
}
