/*
 * Contact details carried in a PurchaseDelivery: first and last name, phone and email, all
 * non-null strings, parcelable along with the delivery.
 */
package com.ralvevex.app1178.model.shop.purchase.purchasedelivery

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeliveryInfo(@SerializedName("firstName") val firstName: String,
                        @SerializedName("lastName") val lastName: String,
                        @SerializedName("phone") val phone: String,
                        @SerializedName("email") val email: String) : Parcelable
