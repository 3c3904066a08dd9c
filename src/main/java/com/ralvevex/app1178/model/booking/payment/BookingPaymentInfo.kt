package com.ralvevex.app1178.model.booking.payment

import com.google.gson.annotations.SerializedName

/**
 * isFullPayment false pays only the deposit; paymentProvider is -1 for cash.
 */
data class BookingPaymentInfo(@SerializedName("paymentType") val paymentType: PaymentType,
                              @SerializedName("currencyId") val currencyId: Int,
                              @SerializedName("isFullPayment") val isFullPayment: Boolean,
                              @SerializedName("paymentProvider") val paymentProvider: Int)
