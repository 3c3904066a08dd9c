/*
 * Gson maps one gallery item into it. The like and comment counts and isLiked are var, so they can
 * be updated on the object in place. previewImage chooses which stored name to show for the item.
 */
package com.ralvevex.app1178.model.gallery.albumfile

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.gallery.AlbumFileType
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * fileName is the image or video file; a video's preview is thumbnail. Serializable too, as the
 * gallery pager takes a list of them.
 */
@Parcelize
data class AlbumFile(@SerializedName("id")
                     val id: Int,
                     @SerializedName("type")
                     val type: AlbumFileType,
                     @SerializedName("fileName")
                     val fileName: String? = null,
                     @SerializedName("thumbnail")
                     val thumbnail: String? = null,
                     @SerializedName("youTubeUrl")
                     val youTubeUrl: String? = null,
                     @SerializedName("amountOfLikes")
                     var amountOfLikes: Int = 0,
                     @SerializedName("amountOfComments")
                     var amountOfComments: Int = 0,
                     @SerializedName("isLiked")
                     var isLiked: Boolean = false) : Parcelable, Serializable

/**
 * IMAGE items show fileName, while VIDEO and URL items show thumbnail; for example, a URL item
 * sent without a thumbnail yields null.
 */
fun AlbumFile.previewImage(): String? = if (type == AlbumFileType.IMAGE) fileName else thumbnail
