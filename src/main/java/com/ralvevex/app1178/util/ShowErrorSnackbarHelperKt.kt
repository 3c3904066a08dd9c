/*
 * Shows an indefinite snackbar on the receiver view, with white text and a "try again" action that
 * calls onClickListener. The message comes from a resource id, then from a given string, then from
 * a generic server-error string. After show, a one-shot pre-draw listener clears the
 * CoordinatorLayout behavior of the snackbar's view.
 */
@file:JvmName("ShowErrorSnackbarHelperKt")

package com.ralvevex.app1178.util

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app1178.R
import com.google.android.material.snackbar.Snackbar

fun View.showSnackbar(@StringRes errorId: Int?,
                      errorMsg: String?,
                      onClickListener: (View) -> Unit) {
    val view = this
    val context = view.context
    // A non-null errorId wins even when errorMsg is set. With errorId null and errorMsg null or
    // "", the internal-server-error string is used.
    val msg = errorId?.let { context.getString(it) }
            ?: if (errorMsg.isNullOrEmpty()) context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR) else errorMsg

    val snackbar: Snackbar = Snackbar.make(view, msg!!, Snackbar.LENGTH_INDEFINITE)
            .setActionTextColor(Color.WHITE)
    snackbar.setAction(R.string.TRY_AGAIN, onClickListener)
    val sbView: View = snackbar.view
    sbView.findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.WHITE)
    snackbar.show()
    // remove the coordinator layout behavior once the snackbar is about to be drawn
    snackbar.view.viewTreeObserver
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself first, so the behavior is cleared only once.
                    // Returning true lets that frame draw.
                    snackbar.view.viewTreeObserver.removeOnPreDrawListener(this)
                    // Only CoordinatorLayout params carry a behavior; under any other parent
                    // nothing is changed.
                    if (snackbar.view.layoutParams is CoordinatorLayout.LayoutParams) {
                        (snackbar.view.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
                    }
                    return true
                }
            })
}
