package com.ralvevex.app1178.model.booking.bookingservice

import com.ralvevex.app1178.model.shop.productdetails.price.Price

/**
 * The prices after the coupon discount of the same currency, never below zero.
 */
fun calculateFinalPrices(service: BookingService): List<Price> = service.prices.map { price ->
    val discount = service.couponDiscounts.firstOrNull { it.currencyId == price.currencyId }?.value ?: 0.0
    Price(price.currencyId, (price.value - discount).coerceAtLeast(0.0))
}

/**
 * The discount in percent of the price, by currency id.
 */
fun calculateDiscountPercent(service: BookingService): Map<Int, Double> =
        calculateFinalPrices(service).zip(service.prices)
                .filter { (_, price) -> price.value > 0 }
                .associate { (final, price) -> price.currencyId to (price.value - final.value) / price.value * 100 }

fun BookingService.isDiscounted(): Boolean = couponDiscounts.any { it.value > 0 }

val BookingService.isDiscounted: Boolean
    @JvmName("isDiscountedValue") get() = isDiscounted()

@JvmName("isServiceDiscounted")
fun isDiscounted(service: BookingService): Boolean = service.isDiscounted()
