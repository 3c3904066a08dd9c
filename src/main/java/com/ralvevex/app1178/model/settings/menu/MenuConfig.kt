/*
 * Gson model of the navigation menu: its layout type, drawer items and brand colours, and whether
 * a profile is shown. It turns the colour strings into colour ints and into a two-colour gradient.
 */
package com.ralvevex.app1178.model.settings.menu

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient

/**
 * appColors holds the brand colours as strings such as "#FF5722"; the first is the brand colour,
 * the first two make the gradient (one colour gives a flat gradient).
 */
data class MenuConfig(@SerializedName("menuType")
                      val menuType: MenuType,
                      @SerializedName("navigationItems")
                      val navigationItems: List<NavigationItem> = emptyList(),
                      @SerializedName("appColors")
                      val appColors: List<String> = emptyList(),
                      @SerializedName("isProfileAvailable")
                      val isProfileAvailable: Boolean = false) {

    fun parsedColor(): Int = parseColor(appColors.firstOrNull())

    fun gradient(): BrandGradient {
        val start = parsedColor()
        return BrandGradient(start, appColors.getOrNull(1)?.let { parseColor(it) } ?: start)
    }

    /**
     * Accepts a value with or without a leading '#', so "FF5722" becomes "#FF5722" before parsing.
     * Blank, missing or unparsable strings give black instead of throwing, because
     * Color.parseColor throws IllegalArgumentException on bad input.
     */
    private fun parseColor(color: String?): Int {
        if (color.isNullOrBlank()) return DEFAULT_COLOR
        val value = color.trim()
        return try {
            Color.parseColor(if (value.startsWith("#")) value else "#$value")
        } catch (e: IllegalArgumentException) {
            DEFAULT_COLOR
        }
    }

    companion object {
        private const val DEFAULT_COLOR = Color.BLACK
    }
}
