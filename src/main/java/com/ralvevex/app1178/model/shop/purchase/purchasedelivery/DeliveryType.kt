/*
 * How a purchase is handed over, sent as -1 (no choice yet), 0 or 1.
 */
package com.ralvevex.app1178.model.shop.purchase.purchasedelivery

import com.google.gson.annotations.SerializedName

enum class DeliveryType {
    @SerializedName("-1")
    NOT_SELECTED,
    @SerializedName("0")
    DELIVERY,
    @SerializedName("1")
    PICK_FROM_STORE
}
