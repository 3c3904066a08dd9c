/*
 * Data class holding one non-null PurchaseModel, so its equality follows that model.
 */
package com.ralvevex.app1178.model.eventbus.shop

import com.ralvevex.app1178.model.shop.purchase.purchasemodel.PurchaseModel

data class PurchaseDeleteEvent(val purchase: PurchaseModel)
