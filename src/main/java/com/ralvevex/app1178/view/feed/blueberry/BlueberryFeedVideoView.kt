/*
 * Binds BaseFeedVideoView to the blueberry video layout through getLayoutId. The one- and
 * two-argument constructors forward to the three-argument one, filling in null attributes and a
 * zero default style.
 */
package com.ralvevex.app1178.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedVideoView

class BlueberryFeedVideoView : BaseFeedVideoView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int = R.layout.feed_video_blueberry_layout
}
