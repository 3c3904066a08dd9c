/*
 * Selectable date row whose date label shows the text from getMonthDay, after the base has set the
 * weekday name and the selection marker.
 */
package com.ralvevex.app1178.recycler.holder.booking.date

import android.view.View

import com.ralvevex.app1178.util.getMonthDay

import org.joda.time.LocalDateTime

class SubstanceBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        dateView.text = getMonthDay(date)
    }
}
