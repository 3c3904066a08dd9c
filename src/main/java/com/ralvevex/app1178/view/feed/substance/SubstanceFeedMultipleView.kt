/*
 * Binds BaseFeedMultipleView to the substance multiple-item layout through getLayoutId.
 * @JvmOverloads gives XML inflation the constructors with null attrs and zero style by default.
 */
package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedMultipleView

class SubstanceFeedMultipleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_multiple_substance_layout
    }
}
