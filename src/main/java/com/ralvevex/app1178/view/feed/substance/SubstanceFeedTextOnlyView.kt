/*
 * Substance-styled text-only feed view. It differs from BaseFeedTextOnlyView only in the layout
 * resource that getLayoutId returns.
 */
package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedTextOnlyView

import kotlin.jvm.JvmOverloads

class SubstanceFeedTextOnlyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_text_only_substance_layout
    }
}
