package com.ralvevex.app1178.model.booking.suggested

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.booking.Staff
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * A way to fit the service and its extras into one day: like a CalendarItem, index by index.
 */
@Parcelize
data class Combination(@SerializedName("services") val services: List<BookingService> = emptyList(),
                       @SerializedName("staffs") val staffs: List<Staff> = emptyList(),
                       @SerializedName("times") val times: List<LocalDateTime> = emptyList()) : Parcelable
