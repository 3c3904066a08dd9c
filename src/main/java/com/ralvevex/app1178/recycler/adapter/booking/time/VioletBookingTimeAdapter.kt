/*
 * Builds violet-styled booking-time rows on the shared selectable adapter. After the base bind has
 * set the item and selection state, it adjusts the visibility of the row's top and bottom dividers
 * according to where the row sits in the list.
 */
package com.ralvevex.app1178.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app1178.recycler.holder.booking.time.VioletBookingTimeViewHolder

class VioletBookingTimeAdapter(
        menuController: MenuController,
        onBookingTimeClickListener: (CalendarItem, Int) -> Unit
) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_time_violet, parent, false)
        return VioletBookingTimeViewHolder(view, menuController.appConfigStorage.timeFormat)
    }

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // Hide the outer dividers of the first and last items
        if (holder is VioletBookingTimeViewHolder) {
            // Visibility is set in both branches because holders are recycled. Without the reset,
            // a holder that once showed row 0 would keep its top divider hidden at any later
            // position.
            if (position == 0) {
                holder.dividerTop.visibility = View.INVISIBLE
            } else {
                holder.dividerTop.visibility = View.VISIBLE
            }
            // With a single item, position 0 is also itemCount - 1, so both dividers are hidden.
            // With three items, only row 2 hides its bottom divider.
            if (position == itemCount - 1) {
                holder.dividerBottom.visibility = View.INVISIBLE
            } else {
                holder.dividerBottom.visibility = View.VISIBLE
            }
        }
    }
}
