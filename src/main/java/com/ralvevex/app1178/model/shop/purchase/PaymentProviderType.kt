package com.ralvevex.app1178.model.shop.purchase

import com.google.gson.annotations.SerializedName

/**
 * Card payment providers, sent and received as their int codes.
 */
enum class PaymentProviderType(private val value: Int) {
    @SerializedName("0")
    NONE(0),
    @SerializedName("1")
    CREDIT_GUARD(1),
    @SerializedName("2")
    PAY_PAL(2),
    @SerializedName("3")
    LIQ_PAY(3),
    @SerializedName("4")
    VISA(4);

    fun value(): Int = value
}
