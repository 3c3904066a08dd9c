/*
 * Start and end of a working day as Joda LocalTime, with no date or zone; it is parcelable between
 * screens.
 */
package com.ralvevex.app1178.model.booking.single

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalTime

@Parcelize
data class WorkingHours(@SerializedName("startTime") val startTime: LocalTime,
                        @SerializedName("endTime") val endTime: LocalTime) : Parcelable
