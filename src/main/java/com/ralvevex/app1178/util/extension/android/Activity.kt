/*
 * Activity helpers for binding views lazily, measuring the display, casting the activity to a
 * callback interface, and controlling the soft keyboard and input mode. The view delegate and the
 * cast follow the same patterns as the Fragment and Context variants.
 */
package com.ralvevex.app1178.util.extension.android

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import com.ralvevex.app1178.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

/**
 * The lookup runs through Activity.findViewById on each read, so the property is only usable after
 * the content view is set.
 */
fun <T : View> Activity.view(@IdRes id: Int): ReadOnlyProperty<Activity, T> =
        ViewFinderDelegate(id)

/**
 * getRealSize reports the full physical display, including system decorations. getScreenSize below
 * reports the usable app area, which can be narrower.
 */
fun Activity.displayWidth(): Int {
    val display = windowManager.defaultDisplay

    val pointSize = Point()
    display.getRealSize(pointSize)
    return pointSize.x
}

/**
 * Class.cast throws when the activity is not an instance of castType. The new exception keeps only
 * a message naming the interface it expected.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Activity.castActivity(castType: Class<T>): T {
    return try {
        castType.cast(this)
    } catch (e: ClassCastException) {
        throw ClassCastException(
                "Activity " + this + " must implement " + castType.simpleName)
    }
}

fun Activity.getScreenSize(): Point {
    val display: Display = windowManager.defaultDisplay
    return Point().also {
        display.getSize(it)
    }
}

fun Activity.getScreenWidth(): Int = getScreenSize().x

/**
 * Without a focused view there is no window token to pass, so the call does nothing.
 */
fun Activity.hideKeyboard() {
    val currentFocus = currentFocus
    if (currentFocus != null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
    }
}

/**
 * Keeps the keyboard hidden on entry and pans the window rather than resizing it when the keyboard
 * appears.
 */
fun Activity.setInputHiddenAdjustPan() {
    window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

/**
 * Resizes the window to fit above the keyboard, replacing any earlier flags, including the hidden
 * state set by setInputHiddenAdjustPan.
 */
fun Activity.setInputAdjustResize() {
    window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

fun Activity.isRtl(): Boolean {
    return (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
}
