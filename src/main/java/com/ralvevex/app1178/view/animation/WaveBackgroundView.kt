/*
 * Draws a filled shape whose right edge bows inward as a cubic curve, animated by offset. The edge
 * stays fully bent until offset reaches ALPHA_FUNCTION_THRESHOLD, then straightens linearly,
 * becoming a plain rectangle at offset 1. bendDirection picks which end of the edge is pulled in,
 * and right-to-left layouts mirror the whole drawing.
 */
package com.ralvevex.app1178.view.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app1178.util.extension.android.isRtl

/**
 * Fractions of the width subtracted from x at the four edge points, top to bottom; END pulls the
 * bottom in by up to a third of the width.
 */
private val RIGHT_BENT_COEFFICIENTS = arrayOf(0.0f, 0.0f, 0.19f, 0.33f)

private val LEFT_BENT_COEFFICIENTS = arrayOf(0.33f, 0.19f, 0.0f, 0.0f)

const val ALPHA_FUNCTION_THRESHOLD = 0.9f

// 0 below the threshold, then rises linearly to 1 at offset 1
fun cutoffFunction(offset: Float, threshold: Float = ALPHA_FUNCTION_THRESHOLD): Float =
    if (offset < threshold) 0.0f else (offset - threshold) / (1f - threshold)

class WaveBackgroundView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    // Setting offset redraws immediately; bendDirection and the coefficients are read only at the
    // next draw.
    var offset: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var bendDirection: BendDirection = BendDirection.END

    private val path = Path()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.CYAN
    }

    override fun setBackgroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val endX = width.toFloat()
        val endY = height.toFloat()

        // Mirrors about the centre, so the curved edge ends up on the left in right-to-left
        // layouts.
        if (isRtl) {
            canvas.scale(-1f, 1f, endX / 2f, endY / 2f)
        }

        // Example: offset 0.95 gives cutoff 0.5 and alpha 0.5, so with END on a 300 px width the
        // bottom point sits at 300 - 0.33 * 300 * 0.5 = 250.5.
        val offsetAlpha = 1 - cutoffFunction(offset)
        val bendMultipliers =
                if (bendDirection == BendDirection.END) RIGHT_BENT_COEFFICIENTS else LEFT_BENT_COEFFICIENTS

        // Path is reused across draws, so it must be reset first; drawPath closes the shape back
        // to the origin for the fill.
        path.reset()
        path.moveTo(0f, 0f)
        path.lineTo(endX - bendMultipliers[0] * endX * offsetAlpha, 0f)
        // Control points sit at one and two thirds of the height, with x taken from the middle two
        // coefficients.
        path.cubicTo(endX - bendMultipliers[1] * endX * offsetAlpha, endY / 3f,
                endX - bendMultipliers[2] * endX * offsetAlpha, endY / 3f * 2,
                endX - bendMultipliers[3] * endX * offsetAlpha, endY)
        path.lineTo(0f, endY)
        canvas.drawPath(path, paint)
    }
}
