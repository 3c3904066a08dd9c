package com.ralvevex.app1178.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that never scrolls its text, so links (which make a TextView scrollable) and a
 * changing line limit keep the first line in place.
 */
class NoScrollTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun scrollTo(x: Int, y: Int) {
        // ignored on purpose
    }
}
