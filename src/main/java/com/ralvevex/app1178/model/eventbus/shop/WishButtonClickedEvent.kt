/*
 * Data class carrying one non-null ProductModel, unlike the nullable product in
 * CartComponentRemovedEvent.
 */
package com.ralvevex.app1178.model.eventbus.shop

import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel

data class WishButtonClickedEvent(val product: ProductModel)
