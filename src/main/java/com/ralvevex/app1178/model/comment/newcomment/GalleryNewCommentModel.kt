/*
 * Request body that adds a comment with this text to the gallery item albumFileId.
 */
package com.ralvevex.app1178.model.comment.newcomment

import com.google.gson.annotations.SerializedName

data class GalleryNewCommentModel(@SerializedName("albumFileId") val albumFileId: Int,
                                  @SerializedName("text") val text: String)
