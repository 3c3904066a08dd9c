package com.ralvevex.app1178.model.booking

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * An extra that can be booked together with a service; duration in minutes.
 */
@Parcelize
data class AdditionalService(@SerializedName("id") val id: Int = 0,
                             @SerializedName("name") val name: String = "",
                             @SerializedName("image") val image: String? = null,
                             @SerializedName("duration") val duration: Int = 0,
                             @SerializedName("prices") val prices: List<Price> = emptyList()) : Parcelable
