/*
 * Gson-mapped suggested booking calendar pairing working hours with a list of days.
 */
package com.ralvevex.app1178.model.booking.suggested

import android.os.Parcelable
import com.ralvevex.app1178.model.booking.single.WorkingHours
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SuggestedCalendar(@SerializedName("workingHours")
                             val workingHours: WorkingHours,
                             @SerializedName("days")
                             val days: List<SuggestedCalendarDay>
) : Parcelable
