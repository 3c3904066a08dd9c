/*
 * Holds the calendar items for a booking-time list and one selected position. Binding passes each
 * holder its item and whether that row is selected, and a tap on a row forwards the item and
 * position to the supplied callback. The selection changes only when the owner calls selectItem or
 * unSelectAll, and both redraw the affected rows.
 */
package com.ralvevex.app1178.recycler.adapter.booking.time

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.recycler.holder.booking.time.BaseBookingTimeViewHolder

abstract class BaseSelectableBookingTimeAdapter(
        protected val menuController: MenuController,
        private val onBookingTimeClickListener: (CalendarItem, Int) -> Unit
) : RecyclerView.Adapter<BaseBookingTimeViewHolder>() {

    private val items = ArrayList<CalendarItem>()

    /**
     * -1 means no row is selected, so no position matches it in onBindViewHolder.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onBookingTimeClickListener.invoke(items[position], position)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<CalendarItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Both the new row and the previous row are redrawn so the highlight moves. For example, going
     * from 2 to 5 rebinds rows 5 and 2.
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
}
