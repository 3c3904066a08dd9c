/*
 * Parcelable Gson model of a fixed discount amount in one currency, keyed by currency id.
 */
package com.ralvevex.app1178.model.shop.coupon

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Discount(@SerializedName("currencyId") val currencyId: Int = 0,
                    @SerializedName("value") val value: Double = 0.0) : Parcelable
