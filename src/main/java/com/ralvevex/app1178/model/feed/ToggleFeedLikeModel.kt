/*
 * Request body naming the post feedId whose like is toggled.
 */
package com.ralvevex.app1178.model.feed

import com.google.gson.annotations.SerializedName

data class ToggleFeedLikeModel(@SerializedName("feedId") val feedId: Int)
