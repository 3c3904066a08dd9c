/*
 * Fails validation while the spinner's selected position is 0, treating that first entry as a
 * placeholder. On failure it shows the error toast and moves focus to the spinner.
 */
package com.ralvevex.app1178.util.validation

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatSpinner
import com.ralvevex.app1178.util.toast.showErrorToast

class NothingSelectedSpinnerValidator(private val spinner: AppCompatSpinner, @StringRes private val errorMsgId: Int) : BaseValidator {

    override fun isValid(): Boolean {
            if (spinner.selectedItemPosition == 0) {
                showErrorToast(spinner.context, errorMsgId)
                spinner.requestFocus()
                return false
            }
            return true
        }
}
