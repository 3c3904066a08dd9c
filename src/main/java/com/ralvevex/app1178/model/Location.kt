/*
 * An address with its coordinates. Gson reads it, and it is Parcelable so it can be passed in a
 * Bundle.
 */
package com.ralvevex.app1178.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.about.Coordinates
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Location(@SerializedName("address")
                    val address: String,
                    @SerializedName("coordinates")
                    val coordinates: Coordinates) : Parcelable
