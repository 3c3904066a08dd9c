/*
 * Parcelable Gson model of a delivery option. It has shipping prices per currency and, optionally,
 * a minimum order amount per currency. Both helpers look up the given currency id with valueFor
 * from the price package.
 */
package com.ralvevex.app1178.model.settings.deliveryprovider

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.shop.productdetails.price.Price
import com.ralvevex.app1178.model.shop.productdetails.price.valueFor
import kotlinx.android.parcel.Parcelize

/**
 * Prices are given per currency; a currency with no entry costs 0.
 */
@Parcelize
data class DeliveryProvider(@SerializedName("id")
                            val id: Int,
                            @SerializedName("name")
                            val name: String,
                            @SerializedName("prices")
                            val prices: List<Price> = emptyList(),
                            @SerializedName("isMinimumPriceEnabled")
                            val isMinimumPriceEnabled: Boolean = false,
                            @SerializedName("minimumPrices")
                            val minimumPrices: List<Price> = emptyList()) : Parcelable

fun DeliveryProvider.shippingPrice(currencyId: Int): Double = prices.valueFor(currencyId)

/**
 * Reads minimumPrices whether or not isMinimumPriceEnabled is set, so callers must check that flag
 * before treating the value as a free-shipping threshold.
 */
fun DeliveryProvider.minPriceForFreeShipping(currencyId: Int): Double = minimumPrices.valueFor(currencyId)
