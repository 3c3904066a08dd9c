/*
 * A vertical text block that shows a comment collapsed to three lines. Tapping the text or the
 * arrow toggles it between that height and its full height. The shared click listener reads the
 * current maxLines to pick a direction, then animates it and swaps the chevron icon. Text colour
 * and font come from the ExpandableTextView styleable, and setText hides the whole view when the
 * text is null.
 */
package com.ralvevex.app1178.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.applyFontToTextView
import com.ralvevex.app1178.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view

class ReverseExpandableTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val textView by view<NoScrollTextView>(R.id.user_comment)
    private val showMoreArrow by view<ImageView>(R.id.show_more_btn)

    init {
        View.inflate(context, R.layout.content_reverse_expandable_text, this)
        this.orientation = VERTICAL

        val onClickListener = OnClickListener {
            // A text of 8 lines starts at maxLines 3, so the first click animates up to 8 and the
            // next click sees 8 > 3 and collapses back to 3.
            if (textView.maxLines <= MAX_VISIBLE_LINE_COUNT) {
                animateTextView(textView, textView.lineCount)
                showMoreArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_up))
            } else {
                animateTextView(textView, MAX_VISIBLE_LINE_COUNT)
                showMoreArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_down))
            }
        }
        textView.setOnClickListener(onClickListener)
        showMoreArrow.setOnClickListener(onClickListener)

        val color: Int
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)
            // White is the default, so it also means no colour was given; an explicit white
            // attribute is therefore never applied.
            color = array.getColor(1, Color.WHITE)
            if (color != Color.WHITE) {
                textView.setTextColor(color)
            }
            val fontFamily = array.getString(0)
            if (fontFamily != null) {
                applyFontToTextView(textView, fontFamily)
            }
            array.recycle()
        }
    }

    private fun animateTextView(tv: TextView, numLines: Int) {
        // ObjectAnimator drives the TextView's setMaxLines through the "maxLines" property name,
        // so each step over 100 ms changes the visible line count.
        ObjectAnimator.ofInt(tv, MAX_LINES, numLines)
                .setDuration(DURATION.toLong())
                .start()
    }

    fun setText(text: String?) {
        textView.text = text
        // Runs after the text is assigned so the link processing works on the new content.
        textView.makeTextViewWithHyperlink()
        this.setVisible(text != null)
    }

    companion object {
        private const val MAX_LINES = "maxLines"
        private const val DURATION = 100
        private const val MAX_VISIBLE_LINE_COUNT = 3
    }
}
