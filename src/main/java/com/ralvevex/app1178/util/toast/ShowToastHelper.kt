/*
 * Shows styled toasts through Toasty. Every call ends in the String overload, which checks the
 * duration and then picks a Toasty style from the ToastType. showErrorToast first chooses where
 * the message comes from and then delegates.
 */
package com.ralvevex.app1178.util.toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.ralvevex.app1178.R
import es.dmoral.toasty.Toasty

@JvmOverloads
fun showToast(context: Context, message: String, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) {

    // Only the two platform constants pass. Any other value, such as a millisecond count like
    // 3000, throws before anything is shown.
    if (length != Toast.LENGTH_SHORT && length != Toast.LENGTH_LONG) {
        throw IllegalArgumentException("Toast length not support")
    }

    when (toastType) {
        ToastType.ERROR -> Toasty.error(context, message, length, true).show()
        ToastType.SUCCESS -> Toasty.success(context, message, length, true).show()
        ToastType.SIMPLE -> Toasty.normal(context, message, length).show()
        ToastType.INFO -> Toasty.info(context, message, length, true).show()
    }
}

/**
 * Resolves the resource first and then delegates, so the same duration check applies.
 */
@JvmOverloads
fun showToast(context: Context, @StringRes messageId: Int, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) =
        showToast(context, context.getString(messageId), toastType, length)

@JvmOverloads
fun showErrorToast(context: Context, errorId: Int? = null, errorMsg: String? = null) {

    // A resource id takes priority over errorMsg. With neither one, the generic
    // internal-server-error resource is used.
    if (errorId != null) {
        showToast(context, errorId, ToastType.ERROR)
    } else {
        val errorString = errorMsg ?: context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)

        // The resolved text, fallback included, is compared to this literal, and nothing is shown
        // on a match.
        if (errorString != "ERROR_APPLICATION_IS_STOPPED") {
            showToast(context, errorString, ToastType.ERROR)
        }
    }
}
