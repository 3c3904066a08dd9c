/*
 * Parcelable Gson model of one currency: its numeric id, its code and the symbol it is written
 * with locally.
 */
package com.ralvevex.app1178.model.settings

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Currency(@SerializedName("id")
                    val id: Int,
                    @SerializedName("code")
                    val code: String,
                    @SerializedName("symbolNative")
                    val symbolNative: String) : Parcelable
