package com.ralvevex.app1178.model.shop.productdetails.baseproductmodel

import com.ralvevex.app1178.model.shop.Discountable
import com.ralvevex.app1178.model.shop.productdetails.dimension.Dimension

/**
 * What the price views need of a product: its own price and discount, or its dimensions'.
 */
interface BaseProductModel : Discountable {
    val dimensions: List<Dimension>
    var pickedDimension: Dimension?

    val hasAnyDimension: Boolean
        get() = dimensions.isNotEmpty()
}

/**
 * True when all dimensions cost the same in this currency, so no "from" label is needed.
 */
fun BaseProductModel.isDimensionPriceSame(currencyId: Int): Boolean =
        dimensions.map { it.discountedPrice(currencyId) }.distinct().size <= 1

fun BaseProductModel.lowestPriceDimension(currencyId: Int): Dimension? =
        dimensions.minByOrNull { it.discountedPrice(currencyId) }
