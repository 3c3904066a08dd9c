package com.ralvevex.app1178.model.shop.productdetails.product

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.model.shop.productdetails.Description
import com.ralvevex.app1178.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app1178.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app1178.model.shop.productdetails.component.Component
import com.ralvevex.app1178.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app1178.model.shop.productdetails.price.Price
import com.ralvevex.app1178.model.shop.productdetails.price.valueFor
import kotlinx.android.parcel.Parcelize

/**
 * A shop product. quantity is the stock (null: unlimited). numberOfFreeComponents is how many of
 * its components come free. In the cart a product is one entry: quantityInCart units of the picked
 * dimension with the picked components; elsewhere quantityInCart is the total of the product in
 * the cart (see ProductCartManager.synchronizeProductWithCart).
 */
@Parcelize
data class ProductModel(@SerializedName("id") val id: Int = 0,
                        @SerializedName("name") val name: String = "",
                        @SerializedName("categoryName") val categoryName: String? = null,
                        @SerializedName("descriptions") val descriptions: List<Description>? = null,
                        @SerializedName("files") val files: MutableList<GeekFile> = mutableListOf(),
                        @SerializedName("prices") val prices: List<Price> = emptyList(),
                        @SerializedName("isDiscount") override val isDiscount: Boolean = false,
                        @SerializedName("discount") val discount: Double = 0.0,
                        @SerializedName("dimensions") override val dimensions: List<Dimension> = emptyList(),
                        @SerializedName("components") val components: List<Component> = emptyList(),
                        @SerializedName("numberOfFreeComponents") val numberOfFreeComponents: Int = 0,
                        @SerializedName("additionalProducts") val additionalProducts: List<AdditionalProduct> = emptyList(),
                        @SerializedName("productsForSet") val productsForSet: List<AdditionalProduct> = emptyList(),
                        @SerializedName("quantity") val quantity: Double? = null,
                        @SerializedName("isDeleted") val isDeleted: Boolean = false,
                        @SerializedName("isWished") @set:JvmName("updateWished") var isWished: Boolean = false,
                        @SerializedName("quantityInCart") var quantityInCart: Int = 0,
                        @SerializedName("pickedDimension") override var pickedDimension: Dimension? = null,
                        @SerializedName("pickedComponents") var pickedComponents: List<Component> = emptyList()
) : Parcelable, BaseProductModel {

    val isDiscounted: Boolean
        get() = isDiscount && discount > 0

    val hasComponents: Boolean
        get() = components.isNotEmpty()

    fun setWished(wished: Boolean) {
        isWished = wished
    }

    override fun price(currencyId: Int): Double = prices.valueFor(currencyId)

    override fun discountedPrice(currencyId: Int): Double =
            if (isDiscounted) price(currencyId) * (100 - discount) / 100 else price(currencyId)

    /**
     * The cart entry's price: the discounted price of the picked dimension (or of the product)
     * plus the picked components that are not free, times the quantity.
     */
    fun totalPrice(currencyId: Int): Double {
        val unitPrice = (pickedDimension ?: this).discountedPrice(currencyId)
        val componentsPrice = pickedComponents.sumOf { it.selectedNotFreeCount * it.price(currencyId) }
        return (unitPrice + componentsPrice) * quantityInCart
    }
}
