/*
 * Violet variant of BaseFeedVideoHostingView. It only overrides getLayoutId to return its own
 * layout resource, and all other behaviour comes from the base class.
 */
package com.ralvevex.app1178.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedVideoHostingView

class VioletFeedVideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_video_hosting_violet_layout
}
