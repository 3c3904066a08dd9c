package com.ralvevex.app1178.model.booking

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * A time slot: services, staffs and start times go index by index (service i starts at times[i]
 * with staffs[i]). A slot no staff member can take is busy.
 */
@Parcelize
data class CalendarItem(@SerializedName("services") val services: List<BookingService> = emptyList(),
                        @SerializedName("staffs") val staffs: List<Staff> = emptyList(),
                        @SerializedName("times") val times: List<LocalDateTime> = emptyList()) : Parcelable {

    fun isFree(): Boolean = staffs.isNotEmpty()
}
