package com.ralvevex.app1178.model.booking.single

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.booking.CalendarItem
import org.joda.time.LocalDateTime

/**
 * A day of the calendar of one service with its time slots.
 */
data class DefaultCalendarDay(@SerializedName("day") val date: LocalDateTime,
                              @SerializedName("sessions") val sessions: List<CalendarItem> = emptyList())
