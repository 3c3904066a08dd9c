/*
 * Validates an email field and shows the result on whichever error surface was supplied. The order
 * is the TextInputLayout first, then the separate error TextView, then a tinted background and
 * hint, and finally a toast. Each run block evaluates to Unit when its receiver exists, so the
 * later null checks detect that neither view was given. On success the same surfaces are cleared
 * in the same order.
 */
package com.ralvevex.app1178.util.validation

import android.graphics.PorterDuff
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app1178.util.extension.android.isVisible
import com.ralvevex.app1178.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

/**
 * A stroke color of 0 counts as unset, and both colors must be non-zero before any background is
 * recolored.
 */
class EmailValidator @JvmOverloads constructor(private val emailEdit: EditText,
                     private val emailLayout: TextInputLayout? = null,
                     private val emailErrorView: TextView? = null,
                     @ColorInt private val defaultStrokeColor: Int = 0,
                     @ColorInt private val errorStrokeColor: Int = 0
) : BaseValidator {

    private val resources = emailEdit.resources

    override fun isValid(): Boolean {
        return if (!isValidEmail(emailEdit.text.toString())) {
            val emailErrorDisplayed = emailLayout?.run {
                error = this@EmailValidator.resources.getString(R.string.EMPTY_FIELD)
            } ?: emailErrorView?.run {
                isVisible = true
                text = resources.getString(R.string.EMPTY_FIELD)

                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    emailEdit.colorizeBackgroundStroke(errorStrokeColor)
                }
            }

            if (emailErrorDisplayed == null) {
                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    // mutate keeps the tint from spreading to other views that share this
                    // drawable's state.
                    emailEdit.background.mutate().setColorFilter(errorStrokeColor, PorterDuff.Mode.SRC_ATOP)
                    emailEdit.hint = emailEdit.resources.getString(R.string.EMPTY_FIELD)
                    emailEdit.setHintTextColor(errorStrokeColor)
                } else {
                    // Reached only when there is no layout, no error view and no usable color
                    // pair.
                    showErrorToast(emailEdit.context, R.string.EMPTY_FIELD)
                }
            }

            // Focus moves to the field whichever surface showed the error.
            emailEdit.requestFocus()
            false
        } else {
            val emailErrorEmpty = emailLayout?.run {
                error = null
            } ?: emailErrorView?.run {
                isVisible = false

                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    emailEdit.colorizeBackgroundStroke(defaultStrokeColor)
                }
            }

            if (emailErrorEmpty == null) {
                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    emailEdit.background.mutate().setColorFilter(defaultStrokeColor, PorterDuff.Mode.SRC_ATOP)
                }
            }

            true
        }
    }
}
