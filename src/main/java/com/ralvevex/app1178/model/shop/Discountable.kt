package com.ralvevex.app1178.model.shop

import com.ralvevex.app1178.model.Priceable

/**
 * A Priceable that may carry a percent discount; discountedPrice is the price after it.
 */
interface Discountable : Priceable {
    fun discountedPrice(currencyId: Int): Double
}
