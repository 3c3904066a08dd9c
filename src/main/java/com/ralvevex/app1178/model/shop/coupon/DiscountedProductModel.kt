/*
 * Plain holder of a product name with its new and old price.
 */
package com.ralvevex.app1178.model.shop.coupon

data class DiscountedProductModel(val name: String,
                                  val newPrice: Double,
                                  val oldPrice: Double)
