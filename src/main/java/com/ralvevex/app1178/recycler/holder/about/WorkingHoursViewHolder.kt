/*
 * Shows a start–end time range for a working-hours period. The times are formatted with a
 * formatter that must be supplied through setTimeFormat before bind.
 */
package com.ralvevex.app1178.recycler.holder.about

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.about.TimePeriod

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class WorkingHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Calling bind before setTimeFormat throws UninitializedPropertyAccessException.
     */
    private lateinit var timeFormatterExplicit: DateTimeFormatter

    private val workHourView = itemView.findViewById<TextView>(R.id.work_hour)

    private val timeFormatUtc = DateTimeFormat.forPattern("KK:mm a").withZoneUTC()

    fun bind(timePeriod: TimePeriod) {
        val timeStart: String = formatHour(timePeriod.start)
        val timeEnd: String = formatHour(timePeriod.end)
        workHourView.text = "$timeStart - $timeEnd"
    }

    private fun formatHour(millis: Long): String {
        // Prints in UTC whatever zone the given formatter has, so millis 32400000 comes out as
        // nine o'clock in the formatter's pattern.
        return timeFormatterExplicit.withZoneUTC()
            .print(millis)
    }

    fun setTimeFormat(formatter: DateTimeFormatter) {
        timeFormatterExplicit = formatter
    }

}
