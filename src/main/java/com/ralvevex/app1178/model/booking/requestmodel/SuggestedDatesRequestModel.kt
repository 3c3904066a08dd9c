package com.ralvevex.app1178.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * The recommended dates asked for in the month of date.
 */
data class SuggestedDatesRequestModel(@SerializedName("additionalServiceIds") val additionalServiceIds: List<Int>,
                                      @SerializedName("date") val date: LocalDateTime,
                                      @SerializedName("isGroupAppointment") val isGroupAppointment: Boolean)
