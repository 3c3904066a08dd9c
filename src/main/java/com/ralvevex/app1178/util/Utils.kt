/*
 * Holds static helpers that Java can call through @JvmStatic: a null-or-empty string check and a
 * routine that greys out a TextInputLayout's hint.
 */
package com.ralvevex.app1178.util

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app1178.R

object Utils {

    @JvmStatic
    fun isEmptyOrNullString(text: String?): Boolean = text.isNullOrEmpty()

    /**
     * Shows the field's hint in grey, focused or not.
     */
    @JvmStatic
    fun setInputTextLayoutGrey(layout: TextInputLayout) {
        val grey = ColorStateList.valueOf(ContextCompat.getColor(layout.context, R.color.text_grey_500))
        // Setting both the default and the focused hint colour keeps the hint grey whether or not
        // the field has focus.
        layout.defaultHintTextColor = grey
        layout.hintTextColor = grey
    }
}
