package com.ralvevex.app1178.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * The free times asked for, from startDate to endDate, with the extras booked with the service.
 */
data class CalendarRequestModel(@SerializedName("startDate") val startDate: LocalDateTime,
                                @SerializedName("endDate") val endDate: LocalDateTime,
                                @SerializedName("additionalServiceIds") val additionalServiceIds: List<Int>,
                                @SerializedName("isGroupAppointment") val isGroupAppointment: Boolean)
