package com.ralvevex.app1178.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.util.dp2px

/**
 * Dots under a horizontal list, one per item, the current one highlighted. Long lists show a
 * window of at most MAX_DOTS dots that follows the current item.
 */
class IndefinitePagerIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotRadius = dp2px(resources, DOT_RADIUS_DP).toFloat()
    private val dotSpacing = dp2px(resources, DOT_SPACING_DP).toFloat()
    private var recyclerView: RecyclerView? = null
    private var selected = 0

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        invalidate()
    }

    /**
     * A position below 0 (no item fully shown) keeps the current dot.
     */
    fun onScrolledRecyclerStateChanged(position: Int) {
        if (position >= 0) {
            selected = position
            invalidate()
        }
    }

    fun resetState() {
        selected = 0
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (MAX_DOTS * (2 * dotRadius + dotSpacing)).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((2 * dotRadius).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = recyclerView?.adapter?.itemCount ?: 0
        if (count <= 1) return
        val visible = minOf(count, MAX_DOTS)
        val first = (selected - visible / 2).coerceIn(0, count - visible)
        val step = 2 * dotRadius + dotSpacing
        var x = (width - visible * step + dotSpacing) / 2 + dotRadius
        for (index in first until first + visible) {
            paint.color = if (index == selected) SELECTED_COLOR else DOT_COLOR
            // Dots at the edge of a cut window are smaller, hinting at more items beyond.
            val cut = (index == first && first > 0) || (index == first + visible - 1 && first + visible < count)
            canvas.drawCircle(x, height / 2f, if (cut) dotRadius / 2 else dotRadius, paint)
            x += step
        }
    }

    companion object {
        private const val MAX_DOTS = 5
        private const val DOT_RADIUS_DP = 4
        private const val DOT_SPACING_DP = 6
        private val SELECTED_COLOR = Color.DKGRAY
        private val DOT_COLOR = Color.LTGRAY
    }
}
