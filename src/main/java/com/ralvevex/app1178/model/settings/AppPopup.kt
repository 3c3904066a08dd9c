package com.ralvevex.app1178.model.settings

import com.google.gson.annotations.SerializedName

/**
 * delay is in milliseconds.
 */
data class AppPopup(@SerializedName("trigger")
                    val trigger: TriggerType,
                    @SerializedName("title")
                    val title: String? = null,
                    @SerializedName("description")
                    val description: String? = null,
                    @SerializedName("image")
                    val image: String? = null,
                    @SerializedName("delay")
                    val delay: Long = 0,
                    @SerializedName("buttonTitle")
                    val buttonTitle: String? = null,
                    @SerializedName("url")
                    val url: String? = null)
