package com.ralvevex.app1178.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ralvevex.app1178.model.file.ServerAttachmentType

/**
 * Plays a video of a hosting service (YouTube, Youku) in its web player.
 */
class VideoHostingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(url: String?, type: ServerAttachmentType) {
        settings.javaScriptEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        webChromeClient = WebChromeClient()
        loadUrl(embedUrl(url.orEmpty(), type))
    }

    /**
     * The page of a video becomes the address of its embeddable player; other links load as they are.
     */
    private fun embedUrl(url: String, type: ServerAttachmentType): String {
        val uri = Uri.parse(url)
        return when (type) {
            ServerAttachmentType.YOUTUBE -> {
                val id = uri.getQueryParameter("v") ?: uri.lastPathSegment
                if (id.isNullOrEmpty()) url else "https://www.youtube.com/embed/$id"
            }
            ServerAttachmentType.YOUKU -> {
                val id = uri.lastPathSegment?.removePrefix("id_")?.removeSuffix(".html")
                if (id.isNullOrEmpty()) url else "https://player.youku.com/embed/$id"
            }
            else -> url
        }
    }
}
