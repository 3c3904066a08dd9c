/*
 * Shows a list of calendar entries and highlights at most one of them. Each bind passes the entry
 * plus whether its position equals the stored selection. A tap on a free entry goes to the
 * listener. The adapter never changes the selection on its own, so highlighting follows only the
 * caller's selectItem and unSelectAll calls.
 */
package com.ralvevex.app1178.recycler.adapter.booking.calendar

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.recycler.holder.booking.calendar.BlueberryBookingCalendarViewHolder

class BlueberryBookingCalendarAdapter(private val onBookingCalendarItemClickListener: OnBookingCalendarItemClickListener)
    : RecyclerView.Adapter<BlueberryBookingCalendarViewHolder>() {

    /**
     * Holds -1 while nothing is highlighted; only selectItem and unSelectAll change it.
     */
    private var lastSelectedPosition: Int = NO_SELECTED_POSITION
    private val items: MutableList<CalendarItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingCalendarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_calendar_blueberry, parent, false)
        return BlueberryBookingCalendarViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlueberryBookingCalendarViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            // Taps on entries that are not free are ignored, and the listener is not called.
            if (items[position].isFree())
                onBookingCalendarItemClickListener.onBookingCalendarItemClick(items[position], position)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setCalendarItems(calendarDays: List<CalendarItem>) {
        items.clear()
        items.addAll(calendarDays)
        notifyDataSetChanged()
    }

    fun addCalendarItems(items: List<CalendarItem>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Both rows are refreshed before the field changes. The rebind runs later and reads the new
     * value, so moving from 2 to 5 redraws row 5 highlighted and row 2 plain.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    interface OnBookingCalendarItemClickListener {

        fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int)
    }
}
