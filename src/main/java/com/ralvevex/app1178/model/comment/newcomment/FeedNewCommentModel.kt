/*
 * Request body that adds a comment with this text to the post feedId.
 */
package com.ralvevex.app1178.model.comment.newcomment

import com.google.gson.annotations.SerializedName

data class FeedNewCommentModel(@SerializedName("feedId") val feedId: Int,
                               @SerializedName("text") val text: String)
