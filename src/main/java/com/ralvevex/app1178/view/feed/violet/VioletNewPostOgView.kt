/*
 * Violet variant of BaseNewPostOgView. It only overrides getLayoutId to return its own layout
 * resource, and all other behaviour comes from the base class.
 */
package com.ralvevex.app1178.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseNewPostOgView

internal class VioletNewPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_new_post_violet_layout
}
