/*
 * Shows TimePeriod rows in a layout chosen by the caller, formatting times with a formatter held
 * by the adapter. setWorkingHours replaces the list and redraws. setTimeFormatter must be called
 * before any row is bound, because each bind first hands the formatter to the holder.
 */
package com.ralvevex.app1178.recycler.adapter.about

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.model.about.TimePeriod
import com.ralvevex.app1178.recycler.holder.about.WorkingHoursViewHolder
import com.ralvevex.app1178.util.extension.android.inflate
import org.joda.time.format.DateTimeFormatter

class WorkingHoursAdapter(private val itemLayoutId: Int) : RecyclerView.Adapter<WorkingHoursViewHolder>() {

    /**
     * This is lateinit, so binding a row before setTimeFormatter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var formatter: DateTimeFormatter
    private val workingHours = mutableListOf<TimePeriod>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkingHoursViewHolder {
        return WorkingHoursViewHolder(parent.inflate(itemLayoutId))
    }

    override fun onBindViewHolder(holder: WorkingHoursViewHolder, position: Int) {
        // The formatter is set before bind so the holder formats this period with the current
        // formatter. Recycled holders receive it again on each bind.
        holder.setTimeFormat(formatter)
        holder.bind(workingHours[position])
    }

    override fun getItemCount(): Int {
        return workingHours.size
    }

    fun setWorkingHours(workingHours: List<TimePeriod>) {
        this.workingHours.clear()
        this.workingHours.addAll(workingHours)
        notifyDataSetChanged()
    }

    /**
     * This does not refresh rows already shown. They take the new formatter only when next bound,
     * for example after setWorkingHours.
     */
    fun setTimeFormatter(formatter: DateTimeFormatter) {
        this.formatter = formatter
    }
}
