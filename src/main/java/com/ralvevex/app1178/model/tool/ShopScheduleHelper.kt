/*
 * Decides whether a shop schedule is open at the current GMT time shifted by an hour offset.
 * isOpenNow finds today's weekday entry, takes its first work time and rebuilds its start and end
 * on today's date through getStartCalendar and getEndCalendar, both using setDateNow.
 */
package com.ralvevex.app1178.model.tool

import com.ralvevex.app1178.Configuration
import com.ralvevex.app1178.model.about.shopschedule.ShopSchedule
import java.util.Calendar

fun ShopSchedule.isOpenNow(offsetInHours: Int): Boolean {
    val nowCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    nowCalendar.add(Calendar.HOUR_OF_DAY, offsetInHours)
    // Calendar days start at 1 (Sunday), schedule days at 0
    val dayOfWeek = nowCalendar.get(Calendar.DAY_OF_WEEK) - 1
    // A missing weekday entry or an empty workTimes list makes the result false.
    val daySchedule = dailySchedules.find { dayOfWeek == it.dayOfWeek }
    return daySchedule?.workTimes?.firstOrNull()?.let {
        val startDate = getStartCalendar(it.start, nowCalendar)
        val endDate = getEndCalendar(it.end, nowCalendar, startDate)
        // Both comparisons are strict, so the exact start or end instant counts as closed.
        nowCalendar.before(endDate) && nowCalendar.after(startDate)
    } ?: false
}

private fun getStartCalendar(startTime: Long, today: Calendar): Calendar =
    Calendar.getInstance(Configuration.GMT_TIME_ZONE).apply {
        timeInMillis = startTime
        setDateNow(today)
    }

private fun getEndCalendar(endTime: Long, today: Calendar, start: Calendar): Calendar =
    Calendar.getInstance(Configuration.GMT_TIME_ZONE).apply {
        timeInMillis = endTime
        setDateNow(today)
        val startH = start.get(Calendar.HOUR_OF_DAY)
        val endH = get(Calendar.HOUR_OF_DAY)
        // An end hour before the start hour means the period ends on the next day
        if (endH < startH) {
            // Example: start 22:00 and end 02:00 give endH 2 < startH 22, so the end becomes 02:00
            // tomorrow.
            add(Calendar.DAY_OF_MONTH, 1)
        }
    }

/**
 * Replaces only the date, keeping the time of day taken from the stored millis.
 */
private fun Calendar.setDateNow(today: Calendar) {
    val day = today.get(Calendar.DAY_OF_MONTH)
    val month = today.get(Calendar.MONTH)
    val year = today.get(Calendar.YEAR)
    set(year, month, day)
}
