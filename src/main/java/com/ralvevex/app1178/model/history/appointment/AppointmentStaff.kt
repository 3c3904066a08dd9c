/*
 * A staff member assigned to a booking: name, image name and an optional comment, each of which
 * may be null.
 */
package com.ralvevex.app1178.model.history.appointment

import com.google.gson.annotations.SerializedName

data class AppointmentStaff(@SerializedName("name") val name: String? = null,
                            @SerializedName("imageName") val imageName: String? = null,
                            @SerializedName("comment") val comment: String? = null)
