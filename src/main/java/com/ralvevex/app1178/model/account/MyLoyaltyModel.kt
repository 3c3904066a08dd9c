/*
 * An account's loyalty discount: its description and its value, both optional strings.
 */
package com.ralvevex.app1178.model.account

import com.google.gson.annotations.SerializedName

data class MyLoyaltyModel(@SerializedName("discountDescription")
                          val discountDescription: String? = null,
                          @SerializedName("discountValue")
                          val discountValue: String? = null)
