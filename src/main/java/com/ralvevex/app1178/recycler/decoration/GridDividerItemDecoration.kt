/*
 * Draws in onDrawOver, so each border lies on top of its visible child, sized to that child's
 * layout bounds.
 */
package com.ralvevex.app1178.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the border drawable around every cell of a grid.
 */
class GridDividerItemDecoration(context: Context?, @DrawableRes drawableRes: Int) : RecyclerView.ItemDecoration() {

    /**
     * Null when no context is given, and onDrawOver then draws nothing.
     */
    private val border = context?.let { ContextCompat.getDrawable(it, drawableRes) }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val border = border ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            border.setBounds(child.left, child.top, child.right, child.bottom)
            border.draw(canvas)
        }
    }
}
