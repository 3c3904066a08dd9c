/*
 * Points BaseNewPostOgView at the blueberry new-post OG tag layout through getLayoutId.
 * @JvmOverloads supplies the shorter constructors, with null attrs and zero style.
 */
package com.ralvevex.app1178.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseNewPostOgView

class BlueberryNewPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.og_tag_new_post_blueberry_layout
}
