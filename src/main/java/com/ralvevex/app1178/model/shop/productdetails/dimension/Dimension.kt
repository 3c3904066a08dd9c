package com.ralvevex.app1178.model.shop.productdetails.dimension

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.shop.Discountable
import com.ralvevex.app1178.model.shop.productdetails.option.Option
import com.ralvevex.app1178.model.shop.productdetails.price.Price
import com.ralvevex.app1178.model.shop.productdetails.price.valueFor
import kotlinx.android.parcel.Parcelize

/**
 * One buyable variant of a product: a combination of option values with its own prices and stock.
 * quantity null means unlimited stock; quantityInCart counts the units of it already in the cart.
 */
@Parcelize
data class Dimension(@SerializedName("id") val id: Int = 0,
                     @SerializedName("options") val options: List<Option> = emptyList(),
                     @SerializedName("prices") val prices: List<Price> = emptyList(),
                     @SerializedName("isDiscount") override val isDiscount: Boolean = false,
                     @SerializedName("discount") val discount: Double = 0.0,
                     @SerializedName("quantity") val quantity: Double? = null,
                     @SerializedName("quantityInCart") var quantityInCart: Int = 0) : Parcelable, Discountable {

    val isDiscounted: Boolean
        get() = isDiscount && discount > 0

    override fun price(currencyId: Int): Double = prices.valueFor(currencyId)

    override fun discountedPrice(currencyId: Int): Double =
            if (isDiscounted) price(currencyId) * (100 - discount) / 100 else price(currencyId)
}

/**
 * True when every unit in stock is already in the cart.
 */
fun Dimension.isOutOfStock(): Boolean = quantity?.let { quantityInCart >= it } ?: false
