/*
 * Blueberry-styled schedule row that only supplies the day names and the two layouts
 * BaseScheduleRow inflates, all as getters so they can be read during the base class's init block.
 */
package com.ralvevex.app1178.view.schedule

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import com.ralvevex.app1178.R
import kotlin.jvm.JvmOverloads

class BlueberryScheduleRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseScheduleRow(context, attrs, defStyleAttr) {

    /**
     * Reloaded from resources on each access.
     */
    override val daysOfWeek: Array<String>
        get() = resources.getStringArray(R.array.blueberry_days_of_week)

    @get:LayoutRes
    override val layoutId: Int
        get() = R.layout.layout_blueberry_schedule_row

    @get:LayoutRes
    override val layoutWorkingHoursId: Int
        get() = R.layout.item_blueberry_about_us_work_hour
}
