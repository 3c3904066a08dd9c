/*
 * Substance-styled video feed view. Its only override, getLayoutId, picks the substance layout,
 * and everything else is inherited from BaseFeedVideoView.
 */
package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedVideoView

import kotlin.jvm.JvmOverloads

/**
 * The default arguments let the view be built without attributes or a style.
 */
class SubstanceFeedVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0): BaseFeedVideoView(context, attrs, defStyleAttr) {
    override fun getLayoutId() = R.layout.feed_video_substance_layout
}
