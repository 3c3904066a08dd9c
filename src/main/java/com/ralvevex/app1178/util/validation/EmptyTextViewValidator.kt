/*
 * Flags an empty TextView with its built-in error and focus. The text is not trimmed, so a single
 * space passes.
 */
package com.ralvevex.app1178.util.validation

import android.widget.TextView
import androidx.annotation.StringRes

class EmptyTextViewValidator(private val tv: TextView, @StringRes private val errorMsgId: Int) : BaseValidator {

    /**
     * Resolved on the first failure and then cached.
     */
    private val errorMsgString by lazy { tv.resources.getString(errorMsgId) }

    override fun isValid(): Boolean =
            if (tv.text.isEmpty()) {
                tv.error = errorMsgString
                tv.requestFocus()
                false
            } else {
                true
            }
}
