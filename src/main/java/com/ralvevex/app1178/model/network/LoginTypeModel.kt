package com.ralvevex.app1178.model.network

import com.google.gson.annotations.SerializedName

/**
 * An outside sign-in provider offered by the app; provider is its name for the external login.
 */
data class LoginTypeModel(@SerializedName("provider")
                          val provider: String,
                          @SerializedName("iconPath")
                          val iconPath: String,
                          @SerializedName("isActive")
                          val isActive: Boolean = false)
