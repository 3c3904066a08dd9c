package com.ralvevex.app1178.model.shop.purchase

import com.google.gson.annotations.SerializedName

/**
 * The answer to a purchase or booking. With a card payment it carries the provider's page to
 * open (redirectUrl) and its parameters; with neither, nothing is left to pay.
 */
data class PurchaseResponse(@SerializedName("paymentProviderType") val paymentProviderType: PaymentProviderType? = null,
                            @SerializedName("redirectUrl") val redirectUrl: String? = null,
                            @SerializedName("parameters") val parameters: Map<String, String>? = null)
