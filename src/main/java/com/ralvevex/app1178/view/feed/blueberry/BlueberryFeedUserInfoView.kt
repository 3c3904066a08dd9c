/*
 * Blueberry-style variant of the base user-info feed view; it overrides only the layout resource
 * it returns.
 */
package com.ralvevex.app1178.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedUserInfoView

class BlueberryFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedUserInfoView(context, attrs, defStyleAttr) {
    
    override fun getLayoutId(): Int {
        return R.layout.feed_user_info_blueberry_layout
    }
    
}
