package com.ralvevex.app1178.util

import com.ralvevex.app1178.model.Priceable
import com.ralvevex.app1178.model.settings.Currency
import com.ralvevex.app1178.model.shop.Discountable
import com.ralvevex.app1178.model.shop.productdetails.price.Price
import com.ralvevex.app1178.model.shop.productdetails.price.valueFor
import java.text.DecimalFormat

/**
 * A price with its currency symbol, e.g. "$12.50".
 */
fun formatPrice(currency: Currency, price: Double): String =
        currency.symbolNative + DecimalFormat("#,##0.00").format(price)

/**
 * The price an item sells for in the currency: the discounted one when it has a discount.
 */
fun formatPrice(currency: Currency, priceable: Priceable): String =
        formatPrice(currency, if (priceable is Discountable && priceable.isDiscount) {
            priceable.discountedPrice(currency.id)
        } else {
            priceable.price(currency.id)
        })

/**
 * A discount amount, shown as a negative price, e.g. "-$2.00".
 */
fun formatDiscountedPrice(currency: Currency, discount: Double): String = "-" + formatPrice(currency, discount)

fun getBookingServiceFormattedPrice(currency: Currency, prices: List<Price>?): String =
        formatPrice(currency, prices.orEmpty().valueFor(currency.id))
