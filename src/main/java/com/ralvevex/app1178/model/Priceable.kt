package com.ralvevex.app1178.model

/**
 * Something sold with a price per currency; isDiscount tells whether a discount applies to it.
 */
interface Priceable {
    val isDiscount: Boolean

    fun price(currencyId: Int): Double
}
