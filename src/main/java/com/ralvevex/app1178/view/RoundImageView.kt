/*
 * An ImageView that clips its drawing to a rectangle with 4-pixel rounded corners, rebuilt from
 * the view's size on every draw.
 */
package com.ralvevex.app1178.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

class RoundImageView @JvmOverloads constructor(
        context: Context? = null,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ImageView(context, attrs, defStyle) {

    private val radius = 4.0f
    private var path = Path()
    /**
     * Built while width and height are still 0, so onDraw must reset it.
     */
    private var rect = RectF(0.0f, 0.0f, width.toFloat(), height.toFloat())

    override fun onDraw(canvas: Canvas) {
        // Clip to the current view bounds rather than the size known at construction
        path.reset()
        rect.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // The clip is set before super.onDraw so the image itself is drawn inside the rounded
        // shape.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
