/*
 * Fails when an EditText's trimmed text is empty, so input of only spaces counts as empty. The
 * message goes to the layout when one is given and to an error toast otherwise.
 */
package com.ralvevex.app1178.util.validation

import android.widget.EditText
import androidx.annotation.StringRes
import com.ralvevex.app1178.util.extension.android.trimmedText
import com.ralvevex.app1178.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class EmptyEditTextValidator(
        private val editLayout: TextInputLayout? = null,
        private val editText: EditText,
        @StringRes private val errorMsgId: Int
) : BaseValidator {

    override fun isValid(): Boolean {
        return if (editText.trimmedText().isEmpty()) {
            editLayout?.let { it.error = it.resources.getString(errorMsgId) } ?: showErrorToast(editText.context, errorMsgId)
            editText.requestFocus()
            false
        } else {
            // Clears an earlier layout error once the field has content.
            editLayout?.let { it.error = null }
            true
        }
    }
}
