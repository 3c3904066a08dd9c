/*
 * Follows the same arrangement as the other date adapters that take a callback: a fixed row
 * layout, base binding, and a position-only callback on tap. Highlighting changes only when the
 * caller calls selectItem.
 */
package com.ralvevex.app1178.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app1178.recycler.holder.booking.date.VioletBookingDateViewHolder

class VioletBookingDateAdapter(private val onBookingDateClickListener: (position: Int) -> Unit)
    : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_violet,
                parent, false)
        return VioletBookingDateViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // Each bind replaces the row's earlier listener, so a recycled view reports its newest
        // position.
        holder.itemView.setOnClickListener {
            onBookingDateClickListener(position)
        }
    }
}
