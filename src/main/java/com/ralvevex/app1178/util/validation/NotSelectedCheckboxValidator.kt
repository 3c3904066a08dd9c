/*
 * Requires a checkbox to be ticked. While it is unchecked, a message is shown in a companion
 * TextView and the box takes focus; once it is checked, the message is hidden.
 */
package com.ralvevex.app1178.util.validation

import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.StringRes
import com.ralvevex.app1178.util.extension.android.isVisible

class NotSelectedCheckboxValidator(
        private val cb: CheckBox,
        private val tvWithErrorMsg: TextView,
        @StringRes private val errorMsgId: Int
) : BaseValidator {

    override fun isValid(): Boolean {
        return if (!cb.isChecked) {
            tvWithErrorMsg.apply {
                isVisible = true
                text = tvWithErrorMsg.resources.getString(errorMsgId)
            }
            cb.requestFocus()
            false
        } else {
            // Hiding on success removes a message left by an earlier failed check.
            tvWithErrorMsg.isVisible = false
            true
        }
    }
}
