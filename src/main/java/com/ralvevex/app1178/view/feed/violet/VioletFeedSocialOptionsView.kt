/*
 * Violet like bar: supplies the layout that the base constructor inflates and the icons for a
 * liked or unliked post.
 */
package com.ralvevex.app1178.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedSocialOptionsView

class VioletFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    /**
     * Called from the base constructor before this class's own setup, so it returns only a
     * constant.
     */
    override fun getLayoutId(): Int = R.layout.feed_social_options_violet_layout

    override fun getLikedDrawable(): Int = R.drawable.ic_feed_liked

    override fun getUnlikedDrawable(): Int = R.drawable.ic_feed_unliked
}
