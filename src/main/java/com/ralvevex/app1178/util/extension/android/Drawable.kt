/*
 * Drawable helpers that recolour a shape's stroke or tint a whole drawable in place.
 */
package com.ralvevex.app1178.util.extension.android

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

fun Drawable.colorizeBackgroundDrawableStroke(color: Int) {
    // Throws ClassCastException for anything other than a GradientDrawable.
    val bgShape = this as GradientDrawable
    // Mutating first keeps the change off the drawable state shared with other users of the same
    // resource.
    bgShape.mutate()
    // The stroke width is 2 pixels.
    bgShape.setStroke(2, color)
}

fun Drawable.colorizeDrawable(color: Int) {
    mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
}
