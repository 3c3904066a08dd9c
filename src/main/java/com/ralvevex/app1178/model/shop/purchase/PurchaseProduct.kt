package com.ralvevex.app1178.model.shop.purchase

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One cart entry as ordered: the product, its dimension, the quantity and the picked components
 * (productId, and free plus paid count in quantity and freeQuantity).
 */
@Parcelize
data class PurchaseProduct(@SerializedName("productId") val productId: Int,
                           @SerializedName("dimensionId") val dimensionId: Int? = null,
                           @SerializedName("quantity") val quantity: Int,
                           @SerializedName("freeQuantity") val freeQuantity: Int = 0,
                           @SerializedName("components") val components: List<PurchaseProduct> = emptyList()) : Parcelable
