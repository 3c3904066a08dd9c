/*
 * Declares a single ImageView property that implementers expose to callers.
 */
package com.ralvevex.app1178.util

import android.widget.ImageView

interface AnimatedLikeViewProvider {
    val animatedLikeView: ImageView
}
