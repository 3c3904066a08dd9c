/*
 * Violet variant of BaseFeedVideoView. It only overrides getLayoutId to return its own layout, and
 * everything else is inherited.
 */
package com.ralvevex.app1178.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedVideoView

class VioletFeedVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedVideoView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_video_violet_layout
}
