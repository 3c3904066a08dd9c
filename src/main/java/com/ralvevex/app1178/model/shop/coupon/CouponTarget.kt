package com.ralvevex.app1178.model.shop.coupon

/**
 * What a coupon applies to: the whole shop, chosen products, all booking services or chosen ones.
 */
enum class CouponTarget(private val type: Int) {
    WHOLE_SHOP(0),
    PRODUCTS(1),
    ALL_SERVICES(2),
    SERVICES(3);

    fun type(): Int = type
}
