/*
 * Passes one day's schedule, and the formatter to show its times with, to the schedule row view
 * inside the item.
 */
package com.ralvevex.app1178.recycler.holder.about

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.about.DailySchedule
import com.ralvevex.app1178.view.schedule.BaseScheduleRow

import org.joda.time.format.DateTimeFormatter

class ItemScheduleRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val scheduleRow: BaseScheduleRow = itemView.findViewById(R.id.schedule_row)

    fun bind(dailySchedule: DailySchedule, formatter: DateTimeFormatter) {
        scheduleRow.run {
            setDailySchedule(dailySchedule)
            setTimeFormatter(formatter)
        }
    }
}
