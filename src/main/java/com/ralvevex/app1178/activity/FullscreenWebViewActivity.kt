/*
 * startMe copies the attachment's URL and type into extras. onCreate reads both back and
 * configures VideoHostingView with them.
 */
package com.ralvevex.app1178.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.VideoHostingView
import timber.log.Timber

/**
 * Plays a hosted (e.g. YouTube) video full screen in the hosting web view.
 */
class FullscreenWebViewActivity : AppCompatActivity() {

    private val videoHostingView: VideoHostingView by view(R.id.videoHostingView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.fragment_fullscreen_web_view)
        // Both extras must be present. The !! throws when the URL is missing, and the cast to
        // non-null ServerAttachmentType throws when the type is missing.
        videoHostingView.setupWebView(intent.getStringExtra(URL_EXTRA)!!,
                intent.getSerializableExtra(TYPE_EXTRA) as ServerAttachmentType)
    }

    companion object {
        private const val URL_EXTRA = "URL_EXTRA"
        private const val TYPE_EXTRA = "TYPE_EXTRA"

        @JvmStatic
        fun startMe(context: Context, attachment: ServerAttachment) {
            // The type goes in as a Serializable extra, matching the getSerializableExtra call
            // that reads it in onCreate.
            context.startActivity(Intent(context, FullscreenWebViewActivity::class.java)
                    .putExtra(URL_EXTRA, attachment.url)
                    .putExtra(TYPE_EXTRA, attachment.type))
        }
    }
}
