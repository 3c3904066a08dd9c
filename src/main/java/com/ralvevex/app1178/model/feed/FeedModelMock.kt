package com.ralvevex.app1178.model.feed

import com.google.gson.annotations.SerializedName

/**
 * The like count of one post, kept to update the feed after the post's screen changed it.
 */
data class FeedModelMock(@SerializedName("id") val id: Int,
                         @SerializedName("likesCount") val likesCount: Int)
