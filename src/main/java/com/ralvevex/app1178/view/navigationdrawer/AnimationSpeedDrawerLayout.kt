/*
 * Gives a DrawerLayout's open and close slides a set duration. It does this by using reflection to
 * replace the scroller inside both of its drag helpers with one that can ignore the duration it is
 * asked for. setAnimationDuration and resetAnimationDuration only change a field that the
 * replacement scroller reads on each startScroll, so a change applies to the next slide that
 * starts. The generate methods build, and checkLayoutParams accepts, this class's own LayoutParams
 * subclass.
 */
package com.ralvevex.app1178.view.navigationdrawer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.OverScroller
import androidx.customview.widget.ViewDragHelper
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.jvm.JvmOverloads

/**
 * A DrawerLayout whose open and close animations can be given a fixed duration. The drag helpers
 * of DrawerLayout keep their scroller private, so it is swapped once for one that honours the
 * duration.
 */
class AnimationSpeedDrawerLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DrawerLayout(context, attrs, defStyleAttr) {

    /**
     * Null lets each slide keep the duration the drag helper asks for; otherwise every slide runs
     * for this many milliseconds.
     */
    private var animationDuration: Int? = null

    init {
        // The helpers for both edges are replaced, so left and right drawers both follow the set
        // duration; if either field name is not found, getDeclaredField throws and construction
        // fails.
        listOf("mLeftDragger", "mRightDragger").forEach { name ->
            val dragger = DrawerLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as ViewDragHelper
            // The replacement scroller decelerates with a DecelerateInterpolator.
            ViewDragHelper::class.java.getDeclaredField("mScroller").apply { isAccessible = true }
                    .set(dragger, DurationScroller(context))
        }
    }

    fun setAnimationDuration(durationMs: Int) {
        animationDuration = durationMs
    }

    fun resetAnimationDuration() {
        animationDuration = null
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams = LayoutParams(context, attrs)

    /**
     * Every branch builds this class's LayoutParams; each source type goes to its matching copy
     * constructor.
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams = when (p) {
        is DrawerLayout.LayoutParams -> LayoutParams(p)
        is ViewGroup.MarginLayoutParams -> LayoutParams(p)
        else -> LayoutParams(p)
    }

    /**
     * Only this class's LayoutParams pass, so any other params that are added get converted
     * through generateLayoutParams first.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean = p is LayoutParams && super.checkLayoutParams(p)

    private inner class DurationScroller(context: Context) : OverScroller(context, DecelerateInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // Example: with 300 set, a slide the helper asks to run for 250 ms runs for 300 ms.
            // After resetAnimationDuration the 250 passes through unchanged.
            super.startScroll(startX, startY, dx, dy, animationDuration ?: duration)
        }
    }

    class LayoutParams : DrawerLayout.LayoutParams {
        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: DrawerLayout.LayoutParams) : super(source)
        constructor(source: ViewGroup.MarginLayoutParams) : super(source)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    abstract class SimpleDrawerListener : DrawerLayout.SimpleDrawerListener()
}
