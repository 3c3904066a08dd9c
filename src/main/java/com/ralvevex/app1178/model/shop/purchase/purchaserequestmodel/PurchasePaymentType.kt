/*
 * Enumerates the payment choices, each with an integer code, and -1 means none chosen.
 */
package com.ralvevex.app1178.model.shop.purchase.purchaserequestmodel

enum class PurchasePaymentType(val type: Int) {

    NOT_SELECTED(-1),
    CREDIT_CARD(0),
    CASH(1),
}
