package com.ralvevex.app1178.model.gallery

import com.google.gson.annotations.SerializedName

/**
 * URL is a hosted (YouTube) video. The server sends the numeric value.
 */
enum class AlbumFileType {
    @SerializedName("0")
    IMAGE,
    @SerializedName("1")
    VIDEO,
    @SerializedName("2")
    URL,
}
