/*
 * Base for the date-strip adapters. It keeps the list of dates and the highlighted position, while
 * subclasses supply the row views and any click handling. Subclasses that override
 * onBindViewHolder must call super, which binds the date and its highlight.
 */
package com.ralvevex.app1178.recycler.adapter.booking.date

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.recycler.holder.booking.date.BaseBookingDateViewHolder

import org.joda.time.LocalDateTime

abstract class BaseBookingDateAdapter : RecyclerView.Adapter<BaseBookingDateViewHolder>() {

    protected val dates: MutableList<LocalDateTime> = ArrayList()

    /**
     * Starts at 0, so the first date shows as highlighted before any selectItem call.
     */
    private var lastSelectedPosition = FIRST_SELECTED_POSITION

    @CallSuper
    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        holder.bind(dates[position], lastSelectedPosition == position)
    }

    override fun getItemCount() = dates.size

    fun setDates(dates: List<LocalDateTime>) {
        this.dates.clear()
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    fun addDates(dates: List<LocalDateTime>) {
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    /**
     * Compares only the day of year, so day 45 of any year matches day 45 of another. Returns the
     * first match, or -1 when there is none.
     */
    fun getItemPositionByValue(date: LocalDateTime): Int {
        for (i in dates.indices) {
            if (dates[i].dayOfYear == date.dayOfYear)
                return i
        }
        return -1
    }

    fun getDateByPosition(position: Int) = dates[position]

    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        const val FIRST_SELECTED_POSITION = 0
    }
}
