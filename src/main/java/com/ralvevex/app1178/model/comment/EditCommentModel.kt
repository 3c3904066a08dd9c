/*
 * Request body carrying a comment's id and its new text.
 */
package com.ralvevex.app1178.model.comment

import com.google.gson.annotations.SerializedName

data class EditCommentModel(@SerializedName("id") val id: Int,
                            @SerializedName("text") val text: String)
