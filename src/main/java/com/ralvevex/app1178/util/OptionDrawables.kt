package com.ralvevex.app1178.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

private const val SWATCH_SIZE_DP = 32
private const val RING_DP = 2
private const val TEXT_OPTION_RADIUS_DP = 4
private const val DISABLED_ALPHA = 80
private val RING_COLOR = Color.parseColor("#333333")

private fun Context.swatch(fill: Int, ringColor: Int? = null): GradientDrawable = GradientDrawable().apply {
    shape = GradientDrawable.OVAL
    val size = dp2px(resources, SWATCH_SIZE_DP)
    setSize(size, size)
    setColor(fill)
    ringColor?.let { setStroke(dp2px(resources, RING_DP), it) }
}

/** A round colour swatch, filled later with the option's colour. */
fun Context.getColorNormalDrawable(): Drawable = swatch(Color.TRANSPARENT)

/** A round colour swatch with a dark ring marking it as picked. */
fun Context.getColorSelectedColorDrawable(): Drawable = swatch(Color.TRANSPARENT, RING_COLOR)

/** A white swatch, outlined so it shows on a white background. */
fun Context.getColorNormalWhiteDrawable(): Drawable = swatch(Color.WHITE, Color.LTGRAY)

fun Context.getColorSelectedWhiteDrawable(): Drawable = swatch(Color.WHITE, RING_COLOR)

fun Context.getColorDisableWhiteDrawable(): Drawable = swatch(Color.WHITE, Color.LTGRAY).apply { alpha = DISABLED_ALPHA }

/** The background of a text option: white with a dark outline until it is tinted. */
fun Context.getNormalDrawable(): Drawable = GradientDrawable().apply {
    cornerRadius = dp2px(resources, TEXT_OPTION_RADIUS_DP).toFloat()
    setColor(Color.WHITE)
    setStroke(dp2px(resources, RING_DP), RING_COLOR)
}
