/*
 * One wish-list entry: wishId identifies the entry and productId the product it refers to. It also
 * carries that product's name, image and prices, which default to an empty list.
 */
package com.ralvevex.app1178.model.history

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.shop.productdetails.price.Price

data class WishModel(@SerializedName("wishId") val wishId: Int = 0,
                     @SerializedName("productId") val productId: Int = 0,
                     @SerializedName("name") val name: String? = null,
                     @SerializedName("imageName") val imageName: String? = null,
                     @SerializedName("prices") val prices: List<Price> = emptyList())
