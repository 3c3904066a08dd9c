package com.ralvevex.app1178.model.shop.productdetails.component

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.Priceable
import com.ralvevex.app1178.model.shop.productdetails.price.Price
import com.ralvevex.app1178.model.shop.productdetails.price.valueFor
import kotlinx.android.parcel.Parcelize

/**
 * An ingredient a product can be ordered with. canBeFree marks components that may count toward
 * the product's free allowance; componentQuantity caps how many can be picked. The selected
 * counts and the free state are set on the ingredients screen.
 */
@Parcelize
data class Component(@SerializedName("id") val id: Int = 0,
                     @SerializedName("productName") val productName: String = "",
                     @SerializedName("imageName") val imageName: String? = null,
                     @SerializedName("prices") val prices: List<Price> = emptyList(),
                     @SerializedName("componentQuantity") val componentQuantity: Double? = null,
                     @SerializedName("isFree") val canBeFree: Boolean = false,
                     @SerializedName("selectedFreeCount") var selectedFreeCount: Int = 0,
                     @SerializedName("selectedNotFreeCount") var selectedNotFreeCount: Int = 0,
                     @SerializedName("freeState") var freeState: Boolean = false) : Parcelable, Priceable {

    override val isDiscount: Boolean
        get() = false

    override fun price(currencyId: Int): Double = prices.valueFor(currencyId)
}

/**
 * Whether the component can count as free in this currency: a component that costs nothing there
 * does not use up the allowance.
 */
fun Component.isFree(currencyId: Int): Boolean = canBeFree && price(currencyId) > 0

/**
 * Whether the component is shown as free right now.
 */
fun Component.freeStatus(currencyId: Int): Boolean = freeState && isFree(currencyId)

fun Component.setIsFree(free: Boolean, currencyId: Int) {
    freeState = free && isFree(currencyId)
}

fun Component.totalQuantity(): Int = selectedFreeCount + selectedNotFreeCount

fun Component.productPicture(): String? = imageName
