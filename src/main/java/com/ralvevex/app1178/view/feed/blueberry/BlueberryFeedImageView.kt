/*
 * Shows an image feed post in the blueberry style; its only change from the base image view is the
 * layout resource it returns.
 */
package com.ralvevex.app1178.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedImageView

class BlueberryFeedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedImageView(context, attrs, defStyleAttr) {
    
    override fun getLayoutId(): Int {
        return R.layout.feed_image_blueberry_layout
    }
    
}
