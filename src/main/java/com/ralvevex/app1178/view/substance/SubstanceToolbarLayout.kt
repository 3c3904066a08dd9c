/*
 * Collapsing toolbar container that inflates an app bar, a gradient background view and a nested
 * scroll view, then places every child given to it inside the main content container. After each
 * added child it looks up a SubstanceTitleLayout. It forwards move gestures to that layout and,
 * through the offset listener registered in init, tells it whether the bar is expanded. Callers
 * can scroll the content, collapse the bar, set or disable the title and set the background
 * gradient.
 */
package com.ralvevex.app1178.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient
import com.ralvevex.app1178.model.settings.brandgradient.colors
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

class SubstanceToolbarLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), AppBarLayout.OnOffsetChangedListener {

    private var titleLayout: SubstanceTitleLayout? = null
    private var appBarLayout: AppBarLayout? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var mainContentContainer: FrameLayout? = null
    private var toolbarBackground: View? = null
    private var nestedScrollView: NestedScrollView? = null

    /**
     * Y of the last ACTION_DOWN, handed to the title layout with each later move.
     */
    private var actionDownY: Float = 0f

    init {
        View.inflate(context, R.layout.toolbar_substance, this)
        appBarLayout = findViewById(R.id.app_bar_layout)
        collapsingToolbar = findViewById(R.id.collapse_toolbar)
        mainContentContainer = findViewById(R.id.main_content_container)
        toolbarBackground = findViewById(R.id.toolbar_background)
        nestedScrollView = findViewById(R.id.nested_scroll_view)

        initToolbarTitleFont()

        appBarLayout?.addOnOffsetChangedListener(this)
    }

    private fun initToolbarTitleFont() {
        val typeface = ResourcesCompat.getFont(context, R.font.avenir_black)
        collapsingToolbar?.setCollapsedTitleTypeface(typeface)
        collapsingToolbar?.setExpandedTitleTypeface(typeface)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (mainContentContainer == null) super.addView(child, index, params)
        else mainContentContainer?.addView(child, index, params)

        // Re-run after every added child because the title layout can only appear once content is
        // added; stays null if none is found.
        titleLayout = findViewById(R.id.substance_title_layout)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        titleLayout?.let {
            when (ev.actionMasked) {
                // The down event goes through normal dispatch, and only its Y is recorded.
                MotionEvent.ACTION_DOWN -> {
                    actionDownY = ev.y
                    return super.dispatchTouchEvent(ev)
                }

                MotionEvent.ACTION_MOVE -> {
                    // Moves go to the title layout first unless this frame intercepts. If the
                    // title layout consumes the move, normal dispatch is skipped; otherwise the
                    // move falls through to it.
                    if (!onInterceptTouchEvent(ev)) {
                        it.setActionDownY(actionDownY)
                        if (it.dispatchTouchEvent(ev)) return true
                    }
                }

                else -> return super.dispatchTouchEvent(ev)
            }

            return super.dispatchTouchEvent(ev)
        }

        // Without a title layout, every event takes normal dispatch.
        return super.dispatchTouchEvent(ev)
    }

    fun scrollToPosition(position: Int) {
        nestedScrollView?.let {
            // Posting runs the scroll later from the view's message queue rather than immediately.
            it.post {
                nestedScrollView?.scrollTo(0, position)
            }
        }
    }

    fun collapseToolbar() {
        appBarLayout?.setExpanded(false)
    }

    fun setTitleDisable() {
        collapsingToolbar?.isTitleEnabled = false
    }

    fun setTitle(title: String) {
        collapsingToolbar?.title = title
    }

    fun setBackgroundGradient(gradient: BrandGradient) {
        val gradientColors = colors(gradient)
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors)
        toolbarBackground?.background = gradientDrawable
    }

    /**
     * Expanded means not fully collapsed: with a totalScrollRange of 300, an offset of -120 gives
     * true and -300 gives false.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        titleLayout?.setToolbarExpanded(abs(verticalOffset) != appBarLayout.totalScrollRange)
    }
}
