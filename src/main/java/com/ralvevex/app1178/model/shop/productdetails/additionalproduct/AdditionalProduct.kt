/*
 * Parcelable Gson model of a product offered alongside another one. As BaseProductModel requires,
 * it gives its price in a currency and its price after a percent discount.
 */
package com.ralvevex.app1178.model.shop.productdetails.additionalproduct

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app1178.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app1178.model.shop.productdetails.price.Price
import com.ralvevex.app1178.model.shop.productdetails.price.valueFor
import kotlinx.android.parcel.Parcelize

/**
 * A product proposed on another product's page (bought together, or part of its set).
 */
@Parcelize
data class AdditionalProduct(@SerializedName("productId") val productId: Int = 0,
                             @SerializedName("productName") val productName: String = "",
                             @SerializedName("imageName") val imageName: String? = null,
                             @SerializedName("prices") val prices: List<Price> = emptyList(),
                             @SerializedName("isDiscount") override val isDiscount: Boolean = false,
                             @SerializedName("discount") val discount: Double = 0.0,
                             @SerializedName("dimensions") override val dimensions: List<Dimension> = emptyList(),
                             @SerializedName("pickedDimension") override var pickedDimension: Dimension? = null) : Parcelable, BaseProductModel {

    /**
     * The flag alone is not enough: a zero or negative discount counts as no discount, and the
     * price is left as it is.
     */
    val isDiscounted: Boolean
        get() = isDiscount && discount > 0

    override fun price(currencyId: Int): Double = prices.valueFor(currencyId)

    /**
     * Applies the discount as a percentage. A price of 80 with a discount of 25 gives 80 * 75 /
     * 100 = 60.
     */
    override fun discountedPrice(currencyId: Int): Double =
            if (isDiscounted) price(currencyId) * (100 - discount) / 100 else price(currencyId)
}

/**
 * Returns the image file name unchanged, which may be null.
 */
fun AdditionalProduct.productPicture(): String? = imageName
