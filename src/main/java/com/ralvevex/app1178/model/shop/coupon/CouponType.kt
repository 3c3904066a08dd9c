/*
 * The kinds of coupon. Through the annotations, Gson maps the JSON values 0 and 1 to them.
 */
package com.ralvevex.app1178.model.shop.coupon

import com.google.gson.annotations.SerializedName

enum class CouponType(private val type: Int) {
    @SerializedName("0")
    DISCOUNT(0),
    @SerializedName("1")
    FREE_SHIPPING(1);

    fun type(): Int = type
}
