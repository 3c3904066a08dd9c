/*
 * Paints the given drawable behind a single calendar day, the day on which the decorator was
 * created.
 */
package com.ralvevex.app1178.fragment.events.calendar

import android.graphics.drawable.Drawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import java.util.Date

class CircleCalendarDecorator(private val icon: Drawable)
    : DayViewDecorator {

    /**
     * This is fixed at construction, so if the date changes while the decorator lives, it keeps
     * marking the old day.
     */
    private var currentDay = CalendarDay.from(Date())

    override fun shouldDecorate(day: CalendarDay) = day == currentDay

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(icon)
    }
}
