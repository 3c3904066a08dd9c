/*
 * Binds the base post views, then gives its animated like view to the like bar so a like animates
 * over the video. It also shows the description in an expandable text view.
 */
package com.ralvevex.app1178.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.AnimatedLikeViewProvider
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.ExpandableTextView

/**
 * A video post. The player, thumbnail and fullscreen button in its layout are driven by
 * VideoViewController.
 */
abstract class BaseFeedVideoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    private val commentView: ExpandableTextView by view(R.id.commentTv)
    override val animatedLikeView: ImageView by view(R.id.animated_like)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Skipped when the layout has no like bar, since socialOptionsView may be null.
        socialOptionsView?.setAnimatedLikeView(animatedLikeView)
        commentView.text = model.description
        commentView.restoreExpand()
    }
}
