/*
 * Base for booking-date list rows: bind takes a date and a selection flag and sets the weekday
 * label to the short day name; subclasses then fill the date label and any selection styling.
 */
package com.ralvevex.app1178.recycler.holder.booking.date

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class BaseBookingDateViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    protected val dayOfWeekView: TextView by view(R.id.day_of_week)
    protected val dateView: TextView by view(R.id.date)

    /**
     * Overrides must call super, or the weekday label keeps the text of whatever row this holder
     * last showed.
     */
    @CallSuper
    open fun bind(date: LocalDateTime, isSelected: Boolean) {
        dayOfWeekView.text = date.dayOfWeek().asShortText
    }
}
