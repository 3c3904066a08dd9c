/*
 * Base for time-slot rows bound from a CalendarItem. It shows the slot's first time, formatted
 * with the given TimeFormat, and toggles an overlay for the selected slot. Subclasses extend bind
 * and must call it.
 */
package com.ralvevex.app1178.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.settings.appstyle.TimeFormat
import com.ralvevex.app1178.util.extension.android.setVisible

abstract class BaseBookingTimeViewHolder(root: View, private val timeFormat: TimeFormat) : RecyclerView.ViewHolder(root) {
    private val timeView: TextView = root.findViewById(R.id.time)
    private val selectedOverlayView: View = root.findViewById(R.id.selectedOverlay)

    @CallSuper
    open fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // Only times[0] is shown, so the item must hold at least one time or this line throws.
        timeView.text = timeFormat.format(baseCalendarItem.times[0])
        selectedOverlayView.setVisible(isSelected)
    }
}
