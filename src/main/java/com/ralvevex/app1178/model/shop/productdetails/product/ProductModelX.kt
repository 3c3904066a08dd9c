package com.ralvevex.app1178.model.shop.productdetails.product

import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.model.history.WishModel
import com.ralvevex.app1178.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app1178.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app1178.model.shop.productdetails.dimension.isOutOfStock

/**
 * Free components still to pick: the allowance less the free picks made.
 */
fun ProductModel.availableFreeComponents(): Int =
        (numberOfFreeComponents - components.sumOf { it.selectedFreeCount }).coerceAtLeast(0)

/**
 * The most units of this cart entry that can be ordered: the stock of its dimension or product.
 */
fun availableQuantity(product: ProductModel): Int =
        ((product.pickedDimension?.quantity ?: product.quantity)?.toInt()) ?: Int.MAX_VALUE

/**
 * Copies the components picked on the ingredients screen into pickedComponents.
 */
fun ProductModel.fillPickedSubProducts() {
    pickedComponents = components.filter { it.totalQuantity() > 0 }.map { it.copy() }
}

fun ProductModel.firstAvailableDimension(): Dimension? = dimensions.firstOrNull { !it.isOutOfStock() }

fun ProductModel.firstFile(): GeekFile? = files.firstOrNull()

/**
 * Out of stock when all dimensions are, or, without dimensions, when the cart holds all the stock.
 */
fun ProductModel.isOutOfStock(): Boolean =
        if (hasAnyDimension) dimensions.all { it.isOutOfStock() }
        else quantity?.let { quantityInCart >= it } ?: false

/**
 * All descriptions as "title" and "text" paragraphs.
 */
fun ProductModel.listFormattedDescription(): String =
        descriptions.orEmpty().joinToString("\n\n") { listOfNotNull(it.title, it.text).joinToString("\n") }

fun ProductModel.productPicture(): String? = firstFile()?.imageName

@JvmName("productPictureOf")
fun productPicture(product: ProductModel): String? = product.productPicture()

fun WishModel.productPicture(): String? = imageName

/**
 * Components are shown free while the product still has free components to give.
 */
fun ProductModel.setupComponentFreeStatus() {
    val isFree = availableFreeComponents() > 0
    components.forEach { it.freeState = isFree }
}

fun ProductModel.simpleDescription(): String? = descriptions?.firstOrNull()?.text
