/*
 * Holds a purchase request as a mutable data class whose fields map to the JSON keys in the Gson
 * annotations, and which can be passed between Android components as a Parcelable.
 */
package com.ralvevex.app1178.model.shop.purchase.purchaserequestmodel

import android.os.Parcelable
import com.ralvevex.app1178.model.shop.purchase.PurchaseProduct
import com.ralvevex.app1178.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * paymentType stores a raw Int rather than PurchasePaymentType, so callers pass the enum's type
 * value: its default 0 equals CREDIT_CARD, and delivery, comment and couponCode stay null unless
 * set.
 */
@Parcelize
data class PurchaseRequestModel(@SerializedName("createAsNewClient") var createAsNewClient: Boolean = false,
                                @SerializedName("orderProducts") var products: ArrayList<PurchaseProduct> = ArrayList(),
                                @SerializedName("paymentType") var paymentType: Int = 0, // 0 - credit card, 1 - cash
                                @SerializedName("delivery") var delivery: PurchaseDelivery? = null,
                                @SerializedName("comment") var comment: String? = null,
                                @SerializedName("couponCode") var couponCode: String? = null,
                                @SerializedName("paymentProvider") var paymentProvider: Int = 0) : Parcelable
