/*
 * A pair of colour ints that forms the brand gradient. colors() returns them start first, and
 * colorsOf gives Java callers the same result.
 */
package com.ralvevex.app1178.model.settings.brandgradient

import com.google.gson.annotations.SerializedName

data class BrandGradient(@SerializedName("startColor")
                         val startColor: Int,
                         @SerializedName("endColor")
                         val endColor: Int)

fun BrandGradient.colors(): IntArray = intArrayOf(startColor, endColor)

@JvmName("colorsOf")
fun colors(gradient: BrandGradient): IntArray = gradient.colors()
