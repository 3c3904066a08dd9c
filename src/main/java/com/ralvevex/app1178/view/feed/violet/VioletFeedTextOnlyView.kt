/*
 * A Violet-styled text-only feed item whose behaviour all comes from the base view; this subclass
 * only supplies its layout resource through getLayoutId.
 */
package com.ralvevex.app1178.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedTextOnlyView

class VioletFeedTextOnlyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_text_only_violet_layout
}
