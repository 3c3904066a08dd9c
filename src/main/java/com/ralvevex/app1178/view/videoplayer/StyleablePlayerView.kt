/*
 * Applies a PlayerViewStyle by walking the view's whole child tree and restyling every SeekBar it
 * finds with the played tint, the unplayed tint and the scrubber thumb. Only views that exist when
 * setStyle runs are reached.
 */
package com.ralvevex.app1178.view.videoplayer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.google.android.exoplayer2.ui.PlayerView

/**
 * A PlayerView whose time bar takes the colours and scrubber of a template's PlayerViewStyle.
 */
open class StyleablePlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : PlayerView(context, attrs, defStyleAttr) {

    fun setStyle(style: PlayerViewStyle) {
        applyStyle(this, style)
    }

    private fun applyStyle(view: View, style: PlayerViewStyle) {
        // A view that is neither a SeekBar nor a ViewGroup is left unchanged.
        when (view) {
            is SeekBar -> {
                view.progressTintList = ColorStateList.valueOf(style.playedColor)
                view.progressBackgroundTintList = ColorStateList.valueOf(style.unplayedColor)
                // Each SeekBar gets its own mutated copy when the drawable can be cloned, so bars
                // do not share drawable state; otherwise the one drawable is shared.
                view.thumb = style.scrubberDrawable.constantState?.newDrawable()?.mutate() ?: style.scrubberDrawable
            }
            is ViewGroup -> for (i in 0 until view.childCount) applyStyle(view.getChildAt(i), style)
        }
    }
}
