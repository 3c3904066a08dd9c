package com.ralvevex.app1178.model.account

import com.google.gson.annotations.SerializedName

/**
 * A profile tab: categoryType indexes the profile category titles and icons, counter is its item
 * count.
 */
data class CategoryInformationModel(@SerializedName("categoryType")
                                    val categoryType: Int,
                                    @SerializedName("counter")
                                    val counter: Int = 0)
