/*
 * A bookable service as Gson reads it, parcelable between booking screens. Through @get:JvmName,
 * the title, duration and prices getters compile to title(), duration() and prices(). The explicit
 * getTitle, getDuration and getPrices functions return the same values, so callers using either
 * name work.
 */
package com.ralvevex.app1178.model.booking.bookingservice

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.booking.AdditionalService
import com.ralvevex.app1178.model.shop.coupon.Discount
import com.ralvevex.app1178.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A bookable service; duration in minutes, deposits per currency. couponDiscounts are set when a
 * coupon is applied on the confirm screen.
 */
@Parcelize
data class BookingService(@SerializedName("id") val id: Int = 0,
                          @SerializedName("title") @get:JvmName("title") val title: String = "",
                          @SerializedName("description") val description: String = "",
                          @SerializedName("image") val image: String? = null,
                          @SerializedName("duration") @get:JvmName("duration") val duration: Int = 0,
                          @SerializedName("prices") @get:JvmName("prices") val prices: List<Price> = emptyList(),
                          @SerializedName("deposits") val deposits: List<Price> = emptyList(),
                          @SerializedName("additionalServices") val additionalServices: List<AdditionalService> = emptyList(),
                          @SerializedName("isGroupAppointment") val isGroupAppointment: Boolean = false,
                          @SerializedName("couponDiscounts") var couponDiscounts: List<Discount> = emptyList()) : Parcelable {

    fun getTitle(): String = title

    fun getDuration(): Int = duration

    fun getPrices(): List<Price> = prices
}
