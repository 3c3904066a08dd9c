package com.ralvevex.app1178.view.substance

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app1178.util.dp2px
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.RoundImageView

/**
 * The header under a Substance toolbar: a round picture, a title and an optional location. A
 * collapsible header fades out while the user pushes the content up and disappears when the
 * toolbar collapses.
 */
class SubstanceTitleLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView = RoundImageView(context)
    private val titleView = TextView(context)
    private val locationView = TextView(context)
    private var actionDownY = 0f

    var collapsible = false

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val imageSize = dp2px(resources, IMAGE_SIZE_DP)
        addView(imageView, LayoutParams(imageSize, imageSize))
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_SIZE_SP)
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(locationView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        locationView.setVisible(false)
    }

    fun getImageView(): ImageView = imageView

    fun setTitle(title: String?) {
        titleView.text = title
    }

    /**
     * An empty location hides its line.
     */
    fun setLocation(location: String?) {
        locationView.text = location
        locationView.setVisible(!location.isNullOrEmpty())
    }

    /**
     * Where the current gesture started, as seen by the enclosing toolbar layout.
     */
    fun setActionDownY(y: Float) {
        actionDownY = y
    }

    fun setToolbarExpanded(expanded: Boolean) {
        if (collapsible) alpha = if (expanded) 1f else 0f
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (collapsible && ev.actionMasked == MotionEvent.ACTION_MOVE && height > 0) {
            // Fades with the distance pushed up; the gesture itself is left to the scrolling content.
            alpha = (1f - (actionDownY - ev.y) / height).coerceIn(0f, 1f)
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        private const val IMAGE_SIZE_DP = 88
        private const val TITLE_SIZE_SP = 20f
    }
}
