/*
 * Converts a colour string to an int and returns light grey when it lacks the # prefix. A
 * four-character value such as #abc becomes #abcabc before parsing.
 */
package com.ralvevex.app1178.util

import android.graphics.Color

private const val PREFIX = "#"

private const val DEFAULT_COLOR = Color.LTGRAY

fun parseColor(color: String): Int {
    return if (!color.startsWith(PREFIX)) {
        DEFAULT_COLOR
    } else Color.parseColor(if (color.length == 4) getNewColor(color) else color)
}

private fun getNewColor(color: String) : String {
    return color + color.replace(PREFIX, "")
}
