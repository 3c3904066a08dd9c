/*
 * A category of bookable services as Gson reads it; its visibility is read through isVisible.
 */
package com.ralvevex.app1178.model.booking

import com.google.gson.annotations.SerializedName

data class BookingCategory(@SerializedName("id") val id: Int = 0,
                           @SerializedName("title") val title: String = "",
                           @SerializedName("image") val image: String? = null,
                           @SerializedName("isVisible") private val visible: Boolean = true) {

    /**
     * Returns the private isVisible field, which is true by default.
     */
    fun isVisible(): Boolean = visible
}
