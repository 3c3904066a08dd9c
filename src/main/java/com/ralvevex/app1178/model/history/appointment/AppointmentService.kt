/*
 * Describes one service within a booking. Its start and end are Joda LocalDateTime values, and its
 * price is an amount with a currency in AppointmentPrice.
 */
package com.ralvevex.app1178.model.history.appointment

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A booked service; duration in minutes.
 */
data class AppointmentService(@SerializedName("name") val name: String? = null,
                              @SerializedName("duration") val duration: Int = 0,
                              @SerializedName("startDate") val startDate: LocalDateTime,
                              @SerializedName("endDate") val endDate: LocalDateTime,
                              @SerializedName("price") val price: AppointmentPrice)

/**
 * Pairs the price value with its currency, since the Double alone does not say which currency it
 * is in.
 */
data class AppointmentPrice(@SerializedName("currency") val currency: Currency,
                            @SerializedName("value") val value: Double = 0.0)
