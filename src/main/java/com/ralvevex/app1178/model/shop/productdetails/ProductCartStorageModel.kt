package com.ralvevex.app1178.model.shop.productdetails

import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel

/**
 * The cart as it is written to and read from local storage.
 */
data class ProductCartStorageModel(var productModels: List<ProductModel> = emptyList())
