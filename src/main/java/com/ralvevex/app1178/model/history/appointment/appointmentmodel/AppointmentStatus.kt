/*
 * Booking states; Gson maps the JSON values "0", "1" and "2" to them in declaration order.
 */
package com.ralvevex.app1178.model.history.appointment.appointmentmodel

import com.google.gson.annotations.SerializedName

enum class AppointmentStatus {
    @SerializedName("0")
    BOOKED,
    @SerializedName("1")
    CANCELLED,
    @SerializedName("2")
    COMPLETED
}
