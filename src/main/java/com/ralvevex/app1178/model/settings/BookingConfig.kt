/*
 * Gson model for the booking switch, which is false when the key is absent.
 */
package com.ralvevex.app1178.model.settings

import com.google.gson.annotations.SerializedName

data class BookingConfig(@SerializedName("isBookingEnabled")
                         val isBookingEnabled: Boolean = false)
