/*
 * Gives a feed post's social options view the blueberry layout and its liked and unliked drawable
 * resources. It defines no behaviour of its own beyond these three resource ids.
 */
package com.ralvevex.app1178.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedSocialOptionsView

class BlueberryFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {
    
    @DrawableRes
    override fun getLikedDrawable() = R.drawable.ic_feed_liked
    
    @DrawableRes
    override fun getUnlikedDrawable() = R.drawable.ic_feed_unliked
    
    override fun getLayoutId(): Int {
        return R.layout.feed_social_options_blueberry_layout
    }
    
}
