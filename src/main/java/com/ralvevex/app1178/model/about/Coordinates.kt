/*
 * A latitude and longitude pair. It is Parcelable so it can travel inside a Location.
 */
package com.ralvevex.app1178.model.about

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Coordinates(@SerializedName("latitude")
                       val latitude: Double,
                       @SerializedName("longitude")
                       val longitude: Double) : Parcelable
