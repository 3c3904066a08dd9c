package com.ralvevex.app1178.model.shop.coupon

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A coupon announced in the feed; type and target are the codes of CouponType and CouponTarget.
 */
@Parcelize
data class CouponFeed(@SerializedName("couponCode") val couponCode: String? = null,
                      @SerializedName("description") val description: String? = null,
                      @SerializedName("imageName") val imageName: String? = null,
                      @SerializedName("type") val type: Int = 0,
                      @SerializedName("target") val target: Int = 0,
                      @SerializedName("percentDiscountAmount") val percentDiscountAmount: String? = null,
                      @SerializedName("discounts") val discounts: List<Discount> = emptyList()) : Parcelable
