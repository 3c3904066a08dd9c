package com.ralvevex.app1178.model.feed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The author of a post, like or comment; userName and imageName change when the client edits the
 * profile.
 */
@Parcelize
data class FeedOwner(@SerializedName("id") val id: Int = 0,
                     @SerializedName("userName") var userName: String? = null,
                     @SerializedName("imageName") var imageName: String? = null) : Parcelable
