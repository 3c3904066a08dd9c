/*
 * How a booking is paid; Gson writes the values as the strings 0 and 1.
 */
package com.ralvevex.app1178.model.booking.payment

import com.google.gson.annotations.SerializedName

enum class PaymentType {
    @SerializedName("0")
    CREDIT_CARD,
    @SerializedName("1")
    CASH
}
