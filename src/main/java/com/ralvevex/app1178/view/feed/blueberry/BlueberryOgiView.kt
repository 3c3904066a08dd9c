/*
 * Points BaseOgiView at the blueberry OG tag news layout through getLayoutId. @JvmOverloads
 * supplies the shorter constructors, with null attrs and zero style.
 */
package com.ralvevex.app1178.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseOgiView

class BlueberryOgiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.og_tag_news_blueberry_layout
    }
}
