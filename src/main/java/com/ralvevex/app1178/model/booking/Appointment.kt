package com.ralvevex.app1178.model.booking

import com.google.gson.annotations.SerializedName

/**
 * A bookable service with the staff that can serve it.
 */
data class Appointment(@SerializedName("id") val id: Int = 0,
                       @SerializedName("isGroupAppointment") val isGroupAppointment: Boolean = false,
                       @SerializedName("staffs") val staffs: List<Staff> = emptyList())
