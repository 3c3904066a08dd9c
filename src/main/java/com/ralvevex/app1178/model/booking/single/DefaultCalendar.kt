/*
 * A service's calendar: the working hours and the days with their time slots.
 */
package com.ralvevex.app1178.model.booking.single

import com.google.gson.annotations.SerializedName

data class DefaultCalendar(@SerializedName("workingHours") val workingHours: WorkingHours,
                           @SerializedName("days") val days: List<DefaultCalendarDay> = emptyList())
