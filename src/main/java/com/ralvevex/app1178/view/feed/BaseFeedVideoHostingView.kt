/*
 * Shows a feed item whose content is externally hosted video. After the base binding, it loads a
 * thumbnail for the first attachment and fills the expandable description. A tap on the whole item
 * opens that attachment in a full-screen web view.
 */
package com.ralvevex.app1178.view.feed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.FullscreenWebViewActivity
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.ExpandableTextView

abstract class BaseFeedVideoHostingView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): BaseFeedView(context, attrs, defStyleAttr) {

    private val imageView: ImageView by view(R.id.imageView)
    private val text: ExpandableTextView by view(R.id.feed_text)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initWebView(model)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(model: FeedModel) {
        // A null attachment list gives a null attachment, so the downloader gets a null thumbnail
        // and the placeholder resource.
        val attachment: ServerAttachment? = model.attachments?.first()

        menuController.imageDownloader.downloadArtyGeekImage(imageView, attachment?.thumbnail,
            R.drawable.image_placeholder)

        text.text = model.description
        // Each bind replaces the previous listener, so a recycled view opens the attachment
        // captured from the latest model.
        setOnClickListener{
            if (attachment!!.url != null) {
                FullscreenWebViewActivity.startMe(context, attachment)
            }
        }
    }

}
