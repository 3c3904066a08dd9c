/*
 * Substance-styled OG tag view. getLayoutId is its only override, so everything except the layout
 * matches BaseOgiView.
 */
package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseOgiView

import kotlin.jvm.JvmOverloads

class SubstanceOgiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        // This returns the news OG tag layout, which is separate from the new-post layout used by
        // SubstanceNewPostPostOgView.
        return R.layout.og_tag_news_substance_layout
    }
}
