/*
 * Ties BaseFeedVideoHostingView to the blueberry video hosting layout by overriding getLayoutId.
 * @JvmOverloads generates the one-, two- and three-argument constructors that Android view
 * inflation calls.
 */
package com.ralvevex.app1178.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedVideoHostingView

class BlueberryFeedVideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_video_hosting_blueberry_layout
    }
}
