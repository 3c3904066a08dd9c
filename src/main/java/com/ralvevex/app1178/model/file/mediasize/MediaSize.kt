/*
 * Width and height of a media file as Gson reads them; Parcelable so it can travel inside
 * GeekFile's parcel.
 */
package com.ralvevex.app1178.model.file.mediasize

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MediaSize(@SerializedName("width")
                     val width: Int,
                     @SerializedName("height")
                     val height: Int) : Parcelable
