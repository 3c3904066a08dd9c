/*
 * Shows one day of a schedule as a horizontal row, with a day-name label beside a vertical list of
 * working-hour entries. Subclasses supply the row layout, the item layout for each entry and the
 * day-name array. The init block inflates the layout, finds both child views and wires the
 * adapter, so the setters work any time after construction.
 */
package com.ralvevex.app1178.view.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.about.DailySchedule
import com.ralvevex.app1178.recycler.adapter.about.WorkingHoursAdapter
import kotlin.jvm.JvmOverloads
import org.joda.time.format.DateTimeFormatter
import timber.log.Timber

abstract class BaseScheduleRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var workingHoursAdapter: WorkingHoursAdapter
    private lateinit var dayTextView: TextView
    private lateinit var workHoursRecycler: RecyclerView

    /**
     * Read from the init block while the superclass is still being constructed, so overrides must
     * compute it in a getter, not from a subclass field.
     */
    @get:LayoutRes
    abstract val layoutId: Int

    @get:LayoutRes
    abstract val layoutWorkingHoursId: Int

    abstract val daysOfWeek: Array<String>

    init {
        Timber.d("init")
        orientation = LinearLayout.HORIZONTAL
        val view = View.inflate(context, layoutId, this)
        dayTextView = view.findViewById(R.id.day_name)
        workHoursRecycler = view.findViewById(R.id.recycler_work_hours)
        initRecycler()
    }

    private fun initRecycler() {
        workingHoursAdapter = WorkingHoursAdapter(layoutWorkingHoursId)
        workHoursRecycler.setHasFixedSize(true)
        workHoursRecycler.setNestedScrollingEnabled(false)
        workHoursRecycler.layoutManager = LinearLayoutManager(workHoursRecycler.context, LinearLayoutManager.VERTICAL, false)
        workHoursRecycler.adapter = workingHoursAdapter
    }

    fun setDailySchedule(dailySchedule: DailySchedule) {
        // dayOfWeek indexes straight into daysOfWeek, so 0 picks the first name and a value at or
        // past the array size throws.
        dayTextView.text = daysOfWeek[dailySchedule.dayOfWeek]
        workingHoursAdapter.setWorkingHours(dailySchedule.workTimes)
    }

    fun setTimeFormatter(formatter: DateTimeFormatter) {
        workingHoursAdapter.setTimeFormatter(formatter)
        // Setting the adapter again makes the list rebind its rows with the new formatter.
        workHoursRecycler.adapter = workingHoursAdapter
    }
}
