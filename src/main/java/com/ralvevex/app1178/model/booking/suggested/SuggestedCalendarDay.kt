/*
 * One suggested calendar day: its date and the combinations offered on it.
 */
package com.ralvevex.app1178.model.booking.suggested

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

@Parcelize
data class SuggestedCalendarDay(@SerializedName("day")
                                val date: LocalDateTime,
                                @SerializedName("combinations")
                                val combinations: List<Combination>) : Parcelable
