/*
 * Shows a single-photo feed item with an expandable comment and an animated like overlay exposed
 * through AnimatedLikeViewProvider. Child views are resolved lazily by id, and the photo click
 * handler is attached once at construction. bindModel then refreshes the comment text, the media
 * container height and the image for each model.
 */
package com.ralvevex.app1178.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.AnimatedLikeViewProvider
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.model.feed.firstFileName
import com.ralvevex.app1178.view.ExpandableTextView

abstract class BaseFeedImageView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    private val commentView: ExpandableTextView by view(R.id.comment)
    private val photoView: ImageView by view(R.id.photo)
    private val mediaContainer: View by view(R.id.media_container)
    override val animatedLikeView: ImageView by view(R.id.animated_like)

    init {
        ogiView = findViewById(R.id.ogi_view)
        // The handler reads feedModel when tapped and asserts its first file name is non-null, so
        // tapping an item without files throws.
        photoView.setOnClickListener { menuController.navigationController.goImageFullScreen(photoView, feedModel.firstFileName()!!) }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // The like overlay is handed over only when the base view has a social options view.
        socialOptionsView?.setAnimatedLikeView(animatedLikeView)
        commentView.text = model.description

        adjustMediaContainerHeight(mediaContainer, model)
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.firstFileName(), R.drawable.image_placeholder)
        commentView.restoreExpand()
    }
}
