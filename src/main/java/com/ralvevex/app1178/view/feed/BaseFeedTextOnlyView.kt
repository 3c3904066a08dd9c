/*
 * Binds the base post views first, then puts the post's description into the expandable text view
 * and calls restoreExpand once the new text is in place.
 */
package com.ralvevex.app1178.view.feed

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.ExpandableTextView

/**
 * A post with text only.
 */
abstract class BaseFeedTextOnlyView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {

    private val commentView: ExpandableTextView by view(R.id.comment)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        commentView.restoreExpand()
    }
}
