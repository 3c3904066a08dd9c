package com.ralvevex.app1178.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows its first lines with an ellipsis; a tap shows all of it, another tap folds it
 * again.
 */
class ExpandableTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var expanded = false

    init {
        ellipsize = TextUtils.TruncateAt.END
        maxLines = COLLAPSED_LINES
        setOnClickListener {
            expanded = !expanded
            maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
        }
    }

    /**
     * Folds the text again, e.g. when a recycled view shows another post.
     */
    fun restoreExpand() {
        expanded = false
        maxLines = COLLAPSED_LINES
    }

    companion object {
        private const val COLLAPSED_LINES = 4
    }
}
