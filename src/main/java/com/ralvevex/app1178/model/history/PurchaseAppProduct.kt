package com.ralvevex.app1178.model.history

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.settings.Currency

/**
 * A product line of a past purchase; productComponents are its ingredients, in the same form.
 */
data class PurchaseAppProduct(@SerializedName("name") val name: String? = null,
                              @SerializedName("imageName") val imageName: String? = null,
                              @SerializedName("amount") val amount: Int = 0,
                              @SerializedName("price") val price: Double = 0.0,
                              @SerializedName("priceWithDiscount") val priceWithDiscount: Double = 0.0,
                              @SerializedName("currency") val currency: Currency,
                              @SerializedName("productComponents") val productComponents: List<PurchaseAppProduct> = emptyList())
