package com.ralvevex.app1178.model.shop

import com.ralvevex.app1178.model.shop.productdetails.option.Option

/**
 * One option group of a product (e.g. "Size") with the values it offers.
 */
data class DimensionsModel(val title: String,
                           val options: List<Option>)
