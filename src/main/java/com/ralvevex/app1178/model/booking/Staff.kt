/*
 * A staff member who can serve a booking; it is parcelable so screens can pass it along.
 */
package com.ralvevex.app1178.model.booking

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Staff(@SerializedName("id") val id: Int = 0,
                 @SerializedName("name") val name: String? = null,
                 @SerializedName("image") val image: String? = null) : Parcelable
