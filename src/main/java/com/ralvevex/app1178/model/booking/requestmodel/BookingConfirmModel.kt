package com.ralvevex.app1178.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * One service to book; staffId null lets the business choose.
 */
data class BookingConfirmModel(@SerializedName("serviceId") val serviceId: Int,
                               @SerializedName("staffId") val staffId: Int?,
                               @SerializedName("startDate") val startDate: LocalDateTime)
