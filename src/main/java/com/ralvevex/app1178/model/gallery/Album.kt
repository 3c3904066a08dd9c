/*
 * A gallery album as the server sends it: id and name, an optional imageName and its itemsCount.
 * It is Parcelable so it can be passed between screens.
 */
package com.ralvevex.app1178.model.gallery

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Album(@SerializedName("id")
                 val id: Int,
                 @SerializedName("name")
                 val name: String,
                 @SerializedName("imageName")
                 val imageName: String? = null,
                 @SerializedName("itemsCount")
                 val itemsCount: Int = 0) : Parcelable
