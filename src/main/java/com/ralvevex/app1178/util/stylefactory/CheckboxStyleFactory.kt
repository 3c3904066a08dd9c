/*
 * Builds 20dp checkbox button drawables in a round or a square shape from one shared helper that
 * returns a state list: a light grey outline while unchecked, and a coloured shape with a smaller
 * white shape on top while checked.
 */
package com.ralvevex.app1178.util.stylefactory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import com.ralvevex.app1178.util.dp2px

private const val BOX_SIZE_DP = 20f
private const val BORDER_DP = 1.5f
private const val MARK_INSET_DP = 6f
private const val RECTANGLE_RADIUS_DP = 3f
private const val UNCHECKED_COLOR = Color.LTGRAY

fun roundCheckbox(context: Context, color: Int): StateListDrawable = checkbox(context, color, GradientDrawable.OVAL)

fun rectangleCheckbox(context: Context, color: Int): StateListDrawable = checkbox(context, color, GradientDrawable.RECTANGLE)

/**
 * Unchecked: an empty grey outline. Checked: filled with the colour, with a white mark in the middle.
 */
private fun checkbox(context: Context, color: Int, shapeType: Int): StateListDrawable {
    val res = context.resources
    val size = dp2px(res, BOX_SIZE_DP)
    fun shape(fill: Int) = GradientDrawable().apply {
        shape = shapeType
        // Only the rectangle gets 3dp corners; an oval has no corner radius set.
        if (shapeType == GradientDrawable.RECTANGLE) cornerRadius = dp2px(res, RECTANGLE_RADIUS_DP).toFloat()
        setSize(size, size)
        setColor(fill)
    }
    val unchecked = shape(Color.TRANSPARENT).apply { setStroke(dp2px(res, BORDER_DP), UNCHECKED_COLOR) }
    val checked = LayerDrawable(arrayOf(shape(color), shape(Color.WHITE)))
    val inset = dp2px(res, MARK_INSET_DP)
    // Insetting the white layer 6dp on each side leaves an 8dp white mark centred in the 20dp
    // coloured box.
    checked.setLayerInset(1, inset, inset, inset, inset)
    return StateListDrawable().apply {
        // The checked entry must come first, because the empty state set matches every state and
        // so only works as the last fallback.
        addState(intArrayOf(android.R.attr.state_checked), checked)
        addState(intArrayOf(), unchecked)
    }
}
