/*
 * Checks that the password field holds at least six characters and reports a failure in one of
 * three ways, chosen by which optional views were supplied. The same branch choice clears the
 * error again once the input becomes valid.
 */
package com.ralvevex.app1178.util.validation

import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

/**
 * Both stroke colors must be non-zero for any stroke recoloring to happen, so the default of 0
 * turns it off.
 */
class PasswordValidator @JvmOverloads constructor(
    private val passwordEdit: EditText,
    private val passwordLayout: TextInputLayout? = null,
    private val passwordErrorView: TextView? = null,
    @ColorInt private val defaultStrokeColor: Int = 0,
    @ColorInt private val errorStrokeColor: Int = 0
) : BaseValidator {

    override fun isValid(): Boolean {
            val passwordStr = passwordEdit.text.toString()
            if (!isValidPassword(passwordStr)) {
                // passwordLayout takes precedence: if it is given, passwordErrorView and the
                // stroke colors are ignored.
                if (passwordLayout != null) {
                    passwordLayout.error = passwordLayout.resources.getString(R.string.WRONG_PASSWORD_VALIDATION)
                } else if (passwordErrorView != null) {
                    passwordErrorView.setVisible(true)
                    passwordErrorView.text = passwordErrorView.resources.getString(R.string.WRONG_PASSWORD_VALIDATION)
                    // A field without a background is never recolored, and neither is one built
                    // with only one of the two colors.
                    if (passwordEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                        passwordEdit.colorizeBackgroundStroke(errorStrokeColor)
                    }
                } else {
                    // The toast is used only when neither the layout nor an error view is present,
                    // and nothing is cleared on success in that case.
                    showErrorToast(passwordEdit.context, R.string.WRONG_PASSWORD_VALIDATION)
                }
                passwordEdit.requestFocus()
                return false
            }
            // Success undoes the failure display for the same branch, so the layout error, or the
            // error view and red stroke, do not linger after the user corrects the input.
            if (passwordLayout != null) {
                passwordLayout.error = null
            } else if (passwordErrorView != null) {
                passwordErrorView.setVisible(false)
                if (passwordEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    passwordEdit.colorizeBackgroundStroke(defaultStrokeColor)
                }
            }
            return true
        }
}
