/*
 * Supplies date rows from a fixed layout and hands each holder the menu controller. Binding and
 * selection come unchanged from the base adapter, and this adapter sets no click listener of its
 * own.
 */
package com.ralvevex.app1178.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app1178.recycler.holder.booking.date.BlueberryBookingDateViewHolder

class BlueberryBookingDateAdapter(private val menuController: MenuController)
    : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_blueberry,
                parent, false)
        return BlueberryBookingDateViewHolder(view, menuController)
    }
}
