/*
 * A comment row that uses the blueberry comment layout and takes all binding and click handling
 * from BaseCommentView.
 */
package com.ralvevex.app1178.view.comment

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app1178.R

class EssentialCommentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseCommentView(R.layout.comment_layout_blueberry, context, attrs, defStyleAttr) {
}
