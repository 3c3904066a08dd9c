package com.ralvevex.app1178.model.feed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A booking service advertised in the feed; duration in minutes.
 */
@Parcelize
data class NewsPostBooking(@SerializedName("appointmentId") val appointmentId: Int? = null,
                           @SerializedName("description") val description: String? = null,
                           @SerializedName("imageName") val imageName: String? = null,
                           @SerializedName("duration") val duration: Int? = null,
                           @SerializedName("prices") val prices: List<Price>? = null,
                           @SerializedName("isDeleted") val isDeleted: Boolean = false) : Parcelable
