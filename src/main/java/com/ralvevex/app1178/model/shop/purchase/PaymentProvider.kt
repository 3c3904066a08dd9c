/*
 * A payment provider's name and type, read from JSON and parcelable; absent fields default to an
 * empty name and NONE.
 */
package com.ralvevex.app1178.model.shop.purchase

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PaymentProvider(@SerializedName("name") val name: String = "",
                           @SerializedName("type") val type: PaymentProviderType = PaymentProviderType.NONE) : Parcelable
