package com.ralvevex.app1178.util.optionpicker

import com.ralvevex.app1178.model.shop.DimensionsModel
import com.ralvevex.app1178.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app1178.model.shop.productdetails.option.Option
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel

/**
 * The product's option groups in the order they first appear. A group with values in
 * selectedOptions offers only those; the others offer all their distinct values.
 */
fun ProductModel.getDimensionsModels(selectedOptions: List<Option>): List<DimensionsModel> =
        dimensions.orEmpty().flatMap { it.options }
                .groupBy { it.name }
                .map { (name, options) ->
                    val selected = selectedOptions.filter { it.name == name }
                    DimensionsModel(name, selected.ifEmpty { options.distinctBy { it.value } })
                }

/**
 * The dimension that has every selected option value, or null when none has.
 */
fun getDimensionByOption(productModel: ProductModel, selectedOptions: List<Option>): Dimension? =
        productModel.dimensions.orEmpty().firstOrNull { dimension ->
            selectedOptions.all { selected -> dimension.options.any { it.name == selected.name && it.value == selected.value } }
        }
