/*
 * Sizes a feed item's media container to full width, with a height that keeps the aspect ratio of
 * the item's first media at screen width. The result is written back as LinearLayout parameters.
 */
package com.ralvevex.app1178.view.feed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.dp2px
import com.ralvevex.app1178.util.extension.model.feed.firstMediaSize

/**
 * Fallback height, used when the media reports a zero width or height.
 */
private const val DEFAULT_MEDIA_CONTAINER_HEIGHT_DP = 400

fun adjustMediaContainerHeight(mediaContainer: View, feedModel: FeedModel) {
    val resources = mediaContainer.resources
    val screenWidth = resources.displayMetrics.widthPixels

    var containerHeight = dp2px(resources, DEFAULT_MEDIA_CONTAINER_HEIGHT_DP)
    // Throws if the feed model has no first media size.
    val mediaSize = feedModel.firstMediaSize()!!
    val mediaWidth = mediaSize.width
    val mediaHeight = mediaSize.height
    if (mediaWidth != 0 && mediaHeight != 0) {
        // Example: media of 1080x720 on a screen 1440 px wide gives a ratio of 0.667 and a height
        // of 960 px.
        val heightByWidthRatio = mediaHeight.toFloat() / mediaWidth.toFloat()
        containerHeight = (screenWidth * heightByWidthRatio).toInt()
    }

    // The cast requires the container's parent to be a LinearLayout.
    val containerLayoutParams = mediaContainer.layoutParams as LinearLayout.LayoutParams
    containerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    containerLayoutParams.height = containerHeight
    mediaContainer.layoutParams = containerLayoutParams
}
