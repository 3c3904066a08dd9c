package com.ralvevex.app1178.util

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

private const val MULTIPLE_CLICK_DELAY_MS = 1000L

/**
 * Ignores further taps on the view for a second, so an action can't be started twice.
 */
fun preventMultipleClick(view: View) {
    view.isEnabled = false
    view.postDelayed({ view.isEnabled = true }, MULTIPLE_CLICK_DELAY_MS)
}

/**
 * fontFamily names a font resource (res/font); any other name is looked up as a system family.
 */
fun applyFontToTextView(textView: TextView, fontFamily: String) {
    val context = textView.context
    val fontId = context.resources.getIdentifier(fontFamily.substringAfterLast('/').substringBeforeLast('.'), "font", context.packageName)
    textView.typeface = if (fontId != 0) ResourcesCompat.getFont(context, fontId) else Typeface.create(fontFamily, Typeface.NORMAL)
}
