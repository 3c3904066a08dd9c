/*
 * Supplies the substance-styled row layout for the shared selectable booking-time adapter and
 * hands each holder the time format read from the menu controller's app config storage. Item
 * storage, selection and click forwarding all come from the base class.
 */
package com.ralvevex.app1178.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app1178.recycler.holder.booking.time.SubstanceBookingTimeViewHolder

class SubstanceBookingTimeAdapter(
        menuController: MenuController,
        onBookingTimeClickListener: (CalendarItem, Int) -> Unit
) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_time_substance, parent, false)
        return SubstanceBookingTimeViewHolder(view, menuController.appConfigStorage.timeFormat)
    }
}
