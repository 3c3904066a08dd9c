/*
 * Open Graph data for a link: title, description, image and URL. Each field is nullable, so a
 * missing key leaves null, and the class is Parcelable.
 */
package com.ralvevex.app1178.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OpenGraph(@SerializedName("title")
                     val title: String?,
                     @SerializedName("description")
                     val description: String?,
                     @SerializedName("image")
                     val image: String?,
                     @SerializedName("url")
                     val url: String?) : Parcelable
