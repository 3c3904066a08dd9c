/*
 * Parcelable Gson model of a shop category with its name, image and number of subcategories.
 */
package com.ralvevex.app1178.model.shop

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShopCategoryModel(@SerializedName("id") val id: Int = 0,
                             @SerializedName("name") val name: String = "",
                             @SerializedName("imageName") val imageName: String? = null,
                             @SerializedName("subCategoriesCount") val subCategoriesCount: Int = 0) : Parcelable {

    /**
     * Only a positive count gives true; zero, the default when the key is absent, gives false.
     */
    fun isAnySubCategory(): Boolean = subCategoriesCount > 0
}
