/*
 * A named link button of a page section, read by Gson.
 */
package com.ralvevex.app1178.model.addon

import com.google.gson.annotations.SerializedName

data class ButtonsItem(@SerializedName("name")
                       val name: String,
                       @SerializedName("url")
                       val url: String)
