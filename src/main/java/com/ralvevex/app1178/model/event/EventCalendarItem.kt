package com.ralvevex.app1178.model.event

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * A day of the events calendar with the events taking place on it.
 */
data class EventCalendarItem(@SerializedName("date") val date: LocalDateTime,
                             @SerializedName("isEventsExists") val isEventsExists: Boolean = false,
                             @SerializedName("events") val events: List<Event> = emptyList())
