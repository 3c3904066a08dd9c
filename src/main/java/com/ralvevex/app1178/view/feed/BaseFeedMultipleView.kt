/*
 * Shows a feed item with several attachments as a collage, plus an expandable comment. init
 * resolves the views once. bindModel then gives the collage the menu controller before its
 * attachments, and restores the comment's expand state after the text is set.
 */
package com.ralvevex.app1178.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.view.ExpandableTextView
import com.ralvevex.app1178.view.collage.BaseCollageView

abstract class BaseFeedMultipleView @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var commentView: ExpandableTextView
    private lateinit var baseCollageView: BaseCollageView

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
        // The cast throws if collage_view is missing or is not a BaseCollageView.
        baseCollageView = findViewById<View>(R.id.collage_view) as BaseCollageView
        ogiView = findViewById(R.id.ogi_view)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        commentView.text = model.description
        baseCollageView.setMenuController(menuController)
        baseCollageView.setAttachments(model.attachments)
        commentView.restoreExpand()
    }
}
