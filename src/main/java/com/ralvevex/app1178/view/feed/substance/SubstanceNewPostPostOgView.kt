/*
 * Substance-styled new-post OG tag view. It changes only the layout resource and keeps all
 * behavior of BaseNewPostOgView.
 */
package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseNewPostOgView

import kotlin.jvm.JvmOverloads

class SubstanceNewPostPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                 defStyleAttr: Int = 0): BaseNewPostOgView(context, attrs, defStyleAttr) {
    /**
     * The value is a fixed resource id, so every instance reports the same layout.
     */
    override fun getLayoutId() = R.layout.og_tag_new_post_substance_layout
}
