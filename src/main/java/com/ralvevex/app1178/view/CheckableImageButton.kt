/*
 * Image button that holds a checked flag and exposes it to drawables and accessibility. setChecked
 * and toggle change the flag and refresh the drawable state. onCreateDrawableState then adds
 * state_checked so state-list drawables can switch images. An accessibility delegate reports the
 * button as checkable and includes the current state in events and node info.
 */
package com.ralvevex.app1178.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.ralvevex.app1178.R
import android.widget.Checkable

class CheckableImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.imageButtonStyle
) :
    AppCompatImageButton(context, attrs, defStyleAttr), Checkable {

    private var mChecked: Boolean = false

    init {
        // The delegate reads isChecked on each call, so accessibility services always see the
        // current value.
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                event.isChecked = isChecked
            }

            override fun onInitializeAccessibilityNodeInfo(host: View,
                    info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = isChecked
            }
        })
    }


    override fun setChecked(checked: Boolean) {
        // Repeating the same value does nothing, so no redundant redraws or accessibility events
        // are sent.
        if (this.mChecked != checked) {
            this.mChecked = checked
            refreshDrawableState()
            // Announces the content change so accessibility services pick up the new checked
            // state.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun toggle() {
        setChecked(!this.mChecked)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState: IntArray

        // When checked, one extra slot is reserved so that mergeDrawableStates can copy
        // state_checked into the array's free tail. With extraSpace 0, the base states get one
        // spare slot that state_checked fills.
        if (this.mChecked) {
            drawableState = View
                .mergeDrawableStates(super.onCreateDrawableState(extraSpace + DRAWABLE_STATE_CHECKED.size), DRAWABLE_STATE_CHECKED)
        } else {
            drawableState = super.onCreateDrawableState(extraSpace)
        }

        return drawableState
    }

    companion object {

        /**
         * Shared one-element array holding android.R.attr.state_checked, merged in while checked.
         */
        private val DRAWABLE_STATE_CHECKED = intArrayOf(android.R.attr.state_checked)
    }
}
