/*
 * Checks a phone field by passing its trimmedText to isValidCellPhone, and reports a failure
 * inline or by toast.
 */
package com.ralvevex.app1178.util.validation

import android.widget.EditText
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.trimmedText
import com.ralvevex.app1178.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class CellPhoneValidator(private val phoneLayout: TextInputLayout?, private val phoneEdit: EditText) : BaseValidator {

    /**
     * Resolved once when the validator is built and reused on each failed check.
     */
    private val errorMsg = phoneEdit.resources.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)

    override fun isValid(): Boolean {
        return if (!isValidCellPhone(phoneEdit.trimmedText())) {
            // let returns Unit when the layout exists, so the error toast is shown only when
            // phoneLayout is null.
            phoneLayout?.let { it.error = errorMsg } ?: showErrorToast(phoneEdit.context, R.string.WRONG_PHONE_NUMBER_VALIDATION)
            phoneEdit.requestFocus()
            return false
        } else {
            phoneLayout?.error = null
            true
        }
    }
}
