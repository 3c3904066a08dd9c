/*
 * A booking as Gson maps it, with its services, staff and money amounts. status is its only
 * mutable field, and the two functions below read and change it. The server's isAbleToCancel flag
 * is kept private and read only through isAbleToCancel(), which also requires BOOKED. So after
 * setStatusCancelled the booking no longer offers cancelling, even though the server flag is still
 * true.
 */
package com.ralvevex.app1178.model.history.appointment.appointmentmodel

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.history.appointment.AppointmentService
import com.ralvevex.app1178.model.history.appointment.AppointmentStaff
import com.ralvevex.app1178.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A booking of the client. The server tells whether it may still be cancelled: only until the
 * app's cancellation time before it starts. duration is the total in minutes.
 */
data class AppointmentModel(@SerializedName("bookingInfoId") val bookingInfoId: Int = 0,
                            @SerializedName("bookingId") val bookingId: Int = 0,
                            @SerializedName("referenceNumber") val referenceNumber: String = "",
                            @SerializedName("bookingDate") val bookingDate: LocalDateTime,
                            @SerializedName("status") var status: AppointmentStatus = AppointmentStatus.BOOKED,
                            @SerializedName("currency") val currency: Currency,
                            @SerializedName("price") val price: Double = 0.0,
                            @SerializedName("deposit") val deposit: Double = 0.0,
                            @SerializedName("discount") val discount: Double = 0.0,
                            @SerializedName("duration") val duration: Int = 0,
                            @SerializedName("appointmentServices") val appointmentServices: List<AppointmentService> = emptyList(),
                            @SerializedName("appointmentStaffs") val appointmentStaffs: List<AppointmentStaff>? = null,
                            @SerializedName("isAbleToCancel") private val ableToCancel: Boolean = false) {

    /**
     * Example: BOOKED with the server flag true gives true; CANCELLED or COMPLETED gives false
     * whatever the flag says.
     */
    fun isAbleToCancel(): Boolean = status == AppointmentStatus.BOOKED && ableToCancel
}

fun AppointmentModel.setStatusCancelled() {
    // Changes only this local object; nothing here tells the server.
    status = AppointmentStatus.CANCELLED
}
