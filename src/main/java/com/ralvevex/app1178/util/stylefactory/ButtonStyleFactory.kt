package com.ralvevex.app1178.util.stylefactory

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.Button
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.ralvevex.app1178.util.dp2px
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient
import com.ralvevex.app1178.model.settings.brandgradient.colors

private const val CORNER_RADIUS_DP = 24f
private const val BORDERED_CORNER_RADIUS_DP = 4f
private const val STROKE_WIDTH_DP = 1.5f
private const val PRESSED_ALPHA = 180

private fun gradientShape(resources: Resources, gradient: BrandGradient, orientation: GradientDrawable.Orientation,
                          @DrawableRes shapeRes: Int): GradientDrawable {
    // A given shape resource keeps its own corners and padding; only its colours are replaced.
    val shape = if (shapeRes != 0) ResourcesCompat.getDrawable(resources, shapeRes, null)!!.mutate() as GradientDrawable
    else GradientDrawable().apply { cornerRadius = dp2px(resources, CORNER_RADIUS_DP).toFloat() }
    shape.orientation = orientation
    shape.colors = gradient.colors()
    return shape
}

private fun pressable(normal: Drawable, pressed: Drawable): StateListDrawable = StateListDrawable().apply {
    addState(intArrayOf(android.R.attr.state_pressed), pressed)
    addState(intArrayOf(), normal)
}

/**
 * Brand gradient fill with rounded corners; it dims while pressed.
 */
@JvmOverloads
fun substanceButtonBg(resources: Resources, gradient: BrandGradient,
                      orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
                      @DrawableRes shapeRes: Int = 0): StateListDrawable {
    val pressed = gradientShape(resources, gradient, orientation, shapeRes).apply { alpha = PRESSED_ALPHA }
    return pressable(gradientShape(resources, gradient, orientation, shapeRes), pressed)
}

/**
 * White button with a brand gradient border; it fills with the gradient while pressed.
 */
fun substanceButtonStrokeBg(resources: Resources, gradient: BrandGradient): StateListDrawable {
    val stroke = dp2px(resources, STROKE_WIDTH_DP)
    val inner = GradientDrawable().apply {
        cornerRadius = (dp2px(resources, CORNER_RADIUS_DP) - stroke).toFloat()
        setColor(Color.WHITE)
    }
    val bordered = LayerDrawable(arrayOf(gradientShape(resources, gradient, GradientDrawable.Orientation.LEFT_RIGHT, 0), inner))
    bordered.setLayerInset(1, stroke, stroke, stroke, stroke)
    return pressable(bordered, gradientShape(resources, gradient, GradientDrawable.Orientation.LEFT_RIGHT, 0))
}

/**
 * White card for the selected profile tab (its text is black), gradient for the others (white text).
 */
fun substanceTabViewBg(resources: Resources, gradient: BrandGradient, orientation: GradientDrawable.Orientation): StateListDrawable =
        StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), GradientDrawable().apply {
                cornerRadius = dp2px(resources, CORNER_RADIUS_DP).toFloat()
                setColor(Color.WHITE)
            })
            addState(intArrayOf(), gradientShape(resources, gradient, orientation, 0))
        }

/**
 * White button with a border in the given colour; it fills with that colour while pressed, and a
 * colour filter fills it too. Pair it with borderedButtonTextColor.
 */
fun blueberryBorderedButtonBg(resources: Resources, color: Int): StateListDrawable {
    val radius = dp2px(resources, BORDERED_CORNER_RADIUS_DP).toFloat()
    val normal = GradientDrawable().apply {
        cornerRadius = radius
        setColor(Color.WHITE)
        setStroke(dp2px(resources, STROKE_WIDTH_DP), color)
    }
    val pressed = GradientDrawable().apply {
        cornerRadius = radius
        setColor(color)
    }
    return pressable(normal, pressed)
}

/**
 * The colour of a bordered button's text: white on the pressed fill, the border colour otherwise.
 */
fun borderedButtonTextColor(color: Int): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
        intArrayOf(Color.WHITE, color))

/**
 * Rounded button filled with the given colour, darker while pressed.
 */
fun filledRoundedButtonBg(resources: Resources, color: Int): StateListDrawable {
    val radius = dp2px(resources, CORNER_RADIUS_DP).toFloat()
    val normal = GradientDrawable().apply {
        cornerRadius = radius
        setColor(color)
    }
    val pressed = GradientDrawable().apply {
        cornerRadius = radius
        setColor(ColorUtils.blendARGB(color, Color.BLACK, 0.2f))
    }
    return pressable(normal, pressed)
}

/**
 * Recolours the button's shape background (fill and border), its text and its compound drawables.
 */
fun Button.colorizeButtonComponentsBg(backgroundColor: Int, strokeColor: Int, textColor: Int) {
    (background.mutate() as GradientDrawable).apply {
        setColor(backgroundColor)
        setStroke(dp2px(resources, STROKE_WIDTH_DP), strokeColor)
    }
    setTextColor(textColor)
    compoundDrawablesRelative.filterNotNull().forEach { it.mutate().setTint(textColor) }
}
