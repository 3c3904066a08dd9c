package com.ralvevex.app1178.model.shop.productdetails.price

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Price(@SerializedName("currencyId") @get:JvmName("currencyId") val currencyId: Int = 0,
                 @SerializedName("value") @get:JvmName("value") val value: Double = 0.0) : Parcelable {

    fun getCurrencyId(): Int = currencyId

    fun getValue(): Double = value
}

/**
 * The value in the given currency, 0 when the list has no price in it.
 */
fun List<Price>.valueFor(currencyId: Int): Double = firstOrNull { it.currencyId == currencyId }?.value ?: 0.0
