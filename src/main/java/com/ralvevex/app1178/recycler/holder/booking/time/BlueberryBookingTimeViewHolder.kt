/*
 * Standalone time row that takes a bare LocalTime instead of a CalendarItem. It has no selection
 * state and does not extend the base time holder, so it only formats and shows the time.
 */
package com.ralvevex.app1178.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.appstyle.TimeFormat
import com.ralvevex.app1178.util.extension.android.view

import org.joda.time.LocalTime

class BlueberryBookingTimeViewHolder(root: View, private val timeFormat: TimeFormat) : RecyclerView.ViewHolder(root) {
    private val timeView: TextView by view(R.id.time)

    fun bind(localTime: LocalTime) {
        timeView.text = timeFormat.format(localTime)
    }
}
