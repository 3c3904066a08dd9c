/*
 * Rejects a spinner still on its placeholder position by showing an info toast and focusing the
 * spinner.
 */
package com.ralvevex.app1178.util.validation

import android.widget.Spinner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showToast

class CountrySpinnerValidator(private val countrySpinner: Spinner, private val nothingSelectedId: Int) : BaseValidator {

    override fun isValid(): Boolean {
        // nothingSelectedId is compared as a position; for example, 0 fails only while item 0 is
        // selected.
        if (countrySpinner.selectedItemPosition == nothingSelectedId) {
            showToast(countrySpinner.context, R.string.SELECT_YOUR_COUNTRY, ToastType.INFO)
            countrySpinner.requestFocus()
            return false
        }
        return true
    }
}
