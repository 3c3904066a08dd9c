/*
 * Abstract card tab for the profile screen. Its init inflates the subclass layout into itself and
 * caches the card root, title and counter views. Subclasses then style those views through
 * setSelected, setDefault, the gradient setter and setIcon. Touch handling records the press time
 * and turns a release into performClick when the press is short enough. The base View receives a
 * cancel copy instead of the real release.
 */
package com.ralvevex.app1178.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient

abstract class BaseProfileTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun setSelected()

    abstract fun setDefault()

    abstract fun setCardGradientBackground(brandGradient: BrandGradient)

    abstract fun setIcon(iconId: Int)

    protected var root: CardView
    protected var titleView: TextView
    protected var counterView: TextView

    /**
     * A value of 0 means no brand colour is set, and subclasses may fall back to their own colour.
     */
    var brandColor = 0

    init {
        // This runs during base construction, before subclass fields are initialised, so
        // getLayoutId overrides must return a constant and not rely on subclass state.
        View.inflate(context, getLayoutId(), this)

        root = findViewById(R.id.tab)
        titleView = findViewById(R.id.title)
        counterView = findViewById(R.id.count)
    }

    /**
     * This throws NumberFormatException if the counter text is not a plain integer, such as empty
     * text or "1.2K".
     */
    fun getCounter(): Int = counterView.text.toString().toInt()

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCounter(count: String) {
        counterView.text = count
    }

    private var startClickTime: Long = 0

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startClickTime = event.eventTime
            }

            MotionEvent.ACTION_UP -> {
                handleClickEvent(event.eventTime)
                // The base handling gets a cancel instead of the release, so it clears the pressed
                // state without running its own click. The click comes only from handleClickEvent,
                // and the copied event must be recycled.
                val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
                super.onTouchEvent(cancel)
                cancel.recycle()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun handleClickEvent(endClickTime: Long) {
        val clickDuration = endClickTime - startClickTime
        // Event times are in milliseconds. A press at 1000 and release at 4500 gives 3500, which
        // clicks. A release at 7000 gives 6000, which does not click.
        if (clickDuration < MAX_CLICK_DURATION) {
            performClick()
        }
    }

    companion object {
        private const val MAX_CLICK_DURATION = 5000
    }
}
