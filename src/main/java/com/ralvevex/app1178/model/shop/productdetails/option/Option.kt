package com.ralvevex.app1178.model.shop.productdetails.option

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One value of a product option group, e.g. name "Size", value "XL". For COLOR the value is the
 * colour code.
 */
@Parcelize
data class Option(@SerializedName("name") val name: String = "",
                  @SerializedName("value") val value: String = "",
                  @SerializedName("type") val type: OptionType = OptionType.CUSTOM) : Parcelable
