/*
 * Substance-styled video-hosting feed view. Only getLayoutId is overridden, so all other behavior
 * comes unchanged from BaseFeedVideoHostingView.
 */
package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedVideoHostingView

import kotlin.jvm.JvmOverloads

class SubstanceFeedVideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                               defStyleAttr: Int = 0):
        BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_video_hosting_substance_layout
    }
}
