/*
 * TextView helpers that set the text colour from a colour resource and turn URLs, emails and phone
 * numbers in the text into links.
 */
package com.ralvevex.app1178.util.extension.android

import android.text.util.Linkify
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.util.regex.Pattern

/**
 * Write-only: reading it always throws IllegalAccessException.
 */
var TextView.textColorRes: Int
    get() = throw IllegalAccessException("Can't get textColorRes")
    set(@ColorRes colorId) {
        setTextColor(ContextCompat.getColor(context, colorId))
    }

fun TextView.makeTextViewWithHyperlink() {
    Linkify.addLinks(this, Linkify.ALL)
    // Adds a second pass for plain digit runs. The filter returns the match unchanged, so
    // "+12345678901" links to "tel:+12345678901".
    Linkify.addLinks(this, PHONE_NUMBER_PATTERN, TEL_SCHEME, null) { match, _ ->
        match.group()
    }
}

private const val TEL_SCHEME = "tel:"
/**
 * An optional leading plus, then 10 to 13 digits.
 */
private val PHONE_NUMBER_PATTERN = Pattern.compile("[+]?[0-9]{10,13}")
