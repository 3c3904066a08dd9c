/*
 * Gson model that wraps a single product id under the productId key.
 */
package com.ralvevex.app1178.model.shop

import com.google.gson.annotations.SerializedName

data class ProductIdModel(@SerializedName("productId") val productId: Int)
