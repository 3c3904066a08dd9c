/*
 * Keeps a content view clear of the on-screen keyboard by setting its bottom padding to the
 * keyboard's height on each global layout of the window. The listener is registered in the
 * constructor; disable removes it and enable adds it back, and both act only from KitKat on.
 * hideKeyboard is a separate static helper for dismissing the keyboard.
 */
package com.ralvevex.app1178.util

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class AdjustKeyboardUtil(act: Activity, private val contentView: View) {

    private val decorView = act.window.decorView

    // Kept as a single instance so that the same listener can be added and removed
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        val displayMetrics = decorView.context.resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        // This is the height below the visible frame. For example, a 1920-pixel screen whose
        // visible frame ends at 1200 gives 720 pixels of padding, and the value is 0 when the
        // keyboard is closed.
        val keypadHeight = screenHeight - rect.bottom
        if (keypadHeight != 0) {
            if (contentView.paddingBottom != keypadHeight) {
                // Only the bottom padding keeps a value; left, top and right are set to 0.
                contentView.setPadding(0, 0, 0, keypadHeight)
            }
        } else if (contentView.paddingBottom != 0) {
            contentView.setPadding(0, 0, 0, 0)
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun disable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    companion object {

        fun hideKeyboard(act: Activity?) {
            // Does nothing when there is no activity or no focused view, because the focused
            // view's window token is needed to hide the keyboard.
            if (act != null && act.currentFocus != null) {
                val inputMethodManager = act.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(act.currentFocus!!.windowToken, 0)
            }
        }
    }
}
