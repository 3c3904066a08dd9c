/*
 * Request body naming the gallery item whose like is toggled.
 */
package com.ralvevex.app1178.model.gallery

import com.google.gson.annotations.SerializedName

data class ToggleAlbumItemLikeModel(@SerializedName("albumItemId")
                                    val albumItemId: Int)
