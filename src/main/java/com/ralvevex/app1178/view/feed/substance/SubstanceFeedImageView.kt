/*
 * Binds BaseFeedImageView to the substance image layout through getLayoutId. @JvmOverloads gives
 * XML inflation the constructors with null attrs and zero style by default.
 */
package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedImageView

class SubstanceFeedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_image_substance_layout
    }
}
