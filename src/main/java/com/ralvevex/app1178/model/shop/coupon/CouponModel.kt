package com.ralvevex.app1178.model.shop.coupon

import com.google.gson.annotations.SerializedName

/**
 * A verified coupon. A percent discount, when set, wins over the fixed discounts per currency.
 * applicantIds are the products or services it applies to.
 */
data class CouponModel(@SerializedName("type") val type: CouponType = CouponType.DISCOUNT,
                       @SerializedName("percentDiscountAmount") val percentDiscountAmount: Int? = null,
                       @SerializedName("discounts") val discounts: List<Discount> = emptyList(),
                       @SerializedName("applicantIds") val applicantIds: List<Int> = emptyList())
