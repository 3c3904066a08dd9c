package com.ralvevex.app1178.model.event

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.Location
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * An event of the business. canSubscribe and isSubscribed flip together when the client attends or
 * leaves it; an event without endDate lasts its start day.
 */
@Parcelize
data class Event(@SerializedName("id") val id: Long,
                 @SerializedName("name") val name: String? = null,
                 @SerializedName("description") val description: String? = null,
                 @SerializedName("image") val image: String? = null,
                 @SerializedName("startDate") val startDate: LocalDateTime,
                 @SerializedName("endDate") val endDate: LocalDateTime? = null,
                 @SerializedName("location") val location: Location,
                 @SerializedName("canSubscribe") val canSubscribe: Boolean = false,
                 @SerializedName("isSubscribed") val isSubscribed: Boolean = false) : Parcelable
