/*
 * Marks a label as required by appending " *" with its own ForegroundColorSpan. All three public
 * functions go through withMandatoryMark and differ only in their target (hint or text) and in the
 * mark's colour.
 */
package com.ralvevex.app1178.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

private const val MANDATORY_MARK = " *"

private fun withMandatoryMark(text: CharSequence?, markColor: Int): CharSequence {
    // A null label becomes just the mark.
    val label = text ?: ""
    // A label that already ends with the mark is returned as it is, so a repeated call adds no
    // second asterisk.
    if (label.endsWith(MANDATORY_MARK)) return label
    return SpannableStringBuilder(label).append(MANDATORY_MARK).apply {
        // The span covers only the two appended characters. For example, "Name" becomes "Name *",
        // which has length 6, so the span runs from 4 to 6.
        setSpan(ForegroundColorSpan(markColor), length - MANDATORY_MARK.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Appends a red asterisk to each layout's hint.
 */
fun showInputsLayoutAsMandatory(vararg layouts: TextInputLayout) {
    layouts.forEach { it.hint = withMandatoryMark(it.hint, Color.RED) }
}

fun showTextViewsAsMandatoryRed(vararg textViews: TextView) {
    textViews.forEach { it.text = withMandatoryMark(it.text, Color.RED) }
}

fun showTextViewsAsMandatoryBlack(vararg textViews: TextView) {
    textViews.forEach { it.text = withMandatoryMark(it.text, Color.BLACK) }
}
