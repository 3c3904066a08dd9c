package com.ralvevex.app1178.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * A card whose grey background stands in for its image until the image has loaded over it.
 */
class PlaceholderCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    init {
        setCardBackgroundColor(PLACEHOLDER_COLOR)
    }

    companion object {
        private val PLACEHOLDER_COLOR = Color.parseColor("#EEEEEE")
    }
}
