/*
 * Extension helpers for Android views: visibility mapped to VISIBLE or GONE, showing and hiding
 * the soft keyboard through InputMethodManager, a one-shot pre-draw callback, delegates that bind
 * a property to a view id, background recoloring with GradientDrawable, a right-to-left check, and
 * finding the hosting Activity. The functions share no state and can be called in any order. The
 * recoloring helpers that cast the current background need it to already be a GradientDrawable, or
 * the cast throws ClassCastException.
 */
package com.ralvevex.app1178.util.extension.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient
import com.ralvevex.app1178.model.settings.brandgradient.colors
import com.ralvevex.app1178.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app1178.util.extension.ViewFinderDelegate

import kotlin.properties.ReadOnlyProperty

// Write-only: reading the resource id back is not supported
var View.backgroundColorRes: Int
    get() {
        throw IllegalAccessException("Can't get textColorRes")
    }
    set(@ColorRes colorId) {
        // The resource id is resolved to a color int against this view's context, so
        // theme-dependent colors follow that context.
        setBackgroundColor(ContextCompat.getColor(context, colorId))
    }

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    /**
     * Without this name the setter would compile to setVisible(boolean) and clash with the
     * setVisible function below on the JVM.
     */
    @JvmName("setIsVisible")
    set(value) {
        // Hiding uses GONE rather than INVISIBLE, so the view also gives up its layout space; the
        // getter likewise treats INVISIBLE as not visible.
        visibility = if (value) View.VISIBLE else View.GONE
    }

fun View.setVisible(visible: Boolean) {
    isVisible = visible
}

fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * The keyboard is found by this view's window token, so any focused field in the same window has
 * its keyboard closed.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

/**
 * The action runs once, just before the next draw, and the listener then removes itself; returning
 * true lets that draw go ahead.
 */
inline fun <T: View> T.doOnPreDraw(crossinline action: T.() -> Unit) {
    val vto = viewTreeObserver
    vto.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            action.invoke(this@doOnPreDraw)
            // The captured observer may have died; fall back to the view's current one
            if (vto.isAlive) {
                vto.removeOnPreDrawListener(this)
            } else {
                viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    })
}

fun <T: View> view(@IdRes id: Int): ReadOnlyProperty<View, T> {
    return ViewFinderDelegate(id)
}

fun <T: View> View.optionalView(@IdRes id: Int): ReadOnlyProperty<View, T?> {
    return OptionalViewFinderDelegate(id)
}

fun View.colorizeBackgroundShape(@ColorInt color: Int) {
    val bg = background as GradientDrawable
    // mutate() comes before setColor so the new color does not spread to other views that share
    // the drawable state loaded from the same resource.
    bg.mutate()
    bg.setColor(color)
}

fun View.colorizeBackgroundStroke(color: Int) {
    return background.colorizeBackgroundDrawableStroke(color)
}

fun View.colorizeGradientView(gradient: BrandGradient, orientation: GradientDrawable.Orientation) {
    // A new drawable replaces the old background entirely, so any earlier shape, corners or stroke
    // are dropped; setStroke(0, 0) leaves no visible border.
    val gradAngu = GradientDrawable()
    gradAngu.gradientType = GradientDrawable.LINEAR_GRADIENT
    gradAngu.orientation = orientation
    gradAngu.colors = gradient.colors()
    gradAngu.setStroke(0, 0)

    background = gradAngu
}

fun View.colorizeBackgroundGradientView(gradient: BrandGradient) {
    val bg = background as GradientDrawable
    bg.mutate()
    bg.colors = gradient.colors()
}

val View.isRtl: Boolean
    get() = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

val View.activity: Activity
    get() {
        var ctx = context
        // Each ContextWrapper is unwrapped through baseContext until an Activity turns up. For
        // example, a ContextThemeWrapper around an Activity is skipped and its base Activity is
        // returned. A chain that ends without one throws.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        throw IllegalStateException("View isn't attached to the activity")
    }
