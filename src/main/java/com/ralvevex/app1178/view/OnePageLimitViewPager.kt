package com.ralvevex.app1178.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that keeps only the pages next to the current one alive, as full-size images are heavy.
 */
class OnePageLimitViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    init {
        offscreenPageLimit = 1
    }
}
