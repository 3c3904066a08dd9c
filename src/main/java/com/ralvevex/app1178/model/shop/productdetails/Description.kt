/*
 * Parcelable Gson model of a titled block of text; either part is null when the server omits it.
 */
package com.ralvevex.app1178.model.shop.productdetails

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Description(@SerializedName("title") val title: String? = null,
                       @SerializedName("text") val text: String? = null) : Parcelable
