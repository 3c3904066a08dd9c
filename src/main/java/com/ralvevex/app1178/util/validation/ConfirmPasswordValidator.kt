/*
 * Fails when the password and its confirmation differ. The error goes on the password layout, or
 * into a toast when there is no layout, and focus moves to the confirmation field.
 */
package com.ralvevex.app1178.util.validation

import android.widget.EditText
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class ConfirmPasswordValidator(
        private val passwordLayout: TextInputLayout?,
        private val passwordEdit: EditText,
        private val confirmPasswordEdit: EditText
) : BaseValidator {

    private val resources = passwordEdit.resources

    override fun isValid(): Boolean {
        // Compares the raw text exactly with no trimming, so "abc" and "abc " do not match.
        return if (passwordEdit.text.toString() != confirmPasswordEdit.text.toString()) {
            passwordLayout?.let { it.error = resources.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION) } ?: showErrorToast(passwordEdit.context, R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            confirmPasswordEdit.requestFocus()
            return false
        } else {
            passwordLayout?.error = null
            true
        }
    }
}
