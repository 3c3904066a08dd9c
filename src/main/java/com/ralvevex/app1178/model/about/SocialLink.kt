/*
 * A social link: the path of its icon and its URL.
 */
package com.ralvevex.app1178.model.about

import com.google.gson.annotations.SerializedName

data class SocialLink(@SerializedName("iconPath")
                      val iconPath: String,
                      @SerializedName("url")
                      val url: String)
