/*
 * An account's profile as read from JSON: name, avatar and background images, address, and the
 * profile tabs with their counters. Every field has a default.
 */
package com.ralvevex.app1178.model.account

import com.google.gson.annotations.SerializedName

data class AppProfile(@SerializedName("fullName")
                      val fullName: String? = null,
                      @SerializedName("imageName")
                      val imageName: String? = null,
                      @SerializedName("backgroundImage")
                      val backgroundImage: String? = null,
                      @SerializedName("address")
                      val address: AccountAddress? = null,
                      @SerializedName("categories")
                      val categories: List<CategoryInformationModel> = emptyList())
