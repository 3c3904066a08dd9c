/*
 * Draws one step of a progress row: a numbered circle followed by a short line, both in the brand
 * colour given at construction. The circle starts white with a brand-coloured ring and a
 * brand-coloured number. setStepSelected switches it to a brand fill with a white number, and no
 * method switches it back. Callers set the number and can hide the trailing line.
 */
package com.ralvevex.app1178.view.questions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import com.ralvevex.app1178.util.dp2px
import com.ralvevex.app1178.util.extension.android.setVisible

/**
 * One numbered step of the feedback form's progress row, followed by a line to the next step.
 * A done step is filled with the brand colour.
 */
class StepView(context: Context, private val brandColor: Int) : LinearLayout(context) {

    private val numberView = TextView(context)
    /**
     * This drawable stays the number's background, so setStepSelected recolours it in place.
     */
    private val circle = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(Color.WHITE)
        setStroke(dp2px(resources, BORDER_DP), brandColor)
    }
    private val dividerView = View(context).apply { setBackgroundColor(brandColor) }

    init {
        gravity = Gravity.CENTER_VERTICAL
        val size = dp2px(resources, CIRCLE_SIZE_DP)
        numberView.gravity = Gravity.CENTER
        numberView.background = circle
        numberView.setTextColor(brandColor)
        addView(numberView, LayoutParams(size, size))
        // The line is as thick as the circle's border, 2 dp, and 24 dp long.
        addView(dividerView, LayoutParams(dp2px(resources, DIVIDER_LENGTH_DP), dp2px(resources, BORDER_DP)))
    }

    fun setStepNumber(number: Int) {
        numberView.text = number.toString()
    }

    fun setDividerVisibility(visible: Boolean) {
        dividerView.setVisible(visible)
    }

    fun setStepSelected() {
        circle.setColor(brandColor)
        numberView.setTextColor(Color.WHITE)
    }

    companion object {
        private const val CIRCLE_SIZE_DP = 28
        private const val BORDER_DP = 2
        private const val DIVIDER_LENGTH_DP = 24
    }
}
