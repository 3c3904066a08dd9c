package com.ralvevex.app1178.model.file

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The answer of an upload: the stored file's name, its preview image (videos) and the original
 * name to show.
 */
@Parcelize
data class UploadedFileModel(@SerializedName("fileName")
                             val fileName: String,
                             @SerializedName("thumbnail")
                             val thumbnail: String = "",
                             @SerializedName("displayName")
                             val displayName: String? = null) : Parcelable
