/*
 * Hosts a K4LVideoTrimmer so the user can trim a picked video, then hands the outcome back to the
 * launching fragment. startForResult turns the picked URI into a file path. onCreate configures
 * the trimmer and registers this activity as its listener. The trimmer then calls getResult with
 * the trimmed video, or cancelAction when the user backs out.
 */
package com.ralvevex.app1178.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.Configuration
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseActivity
import life.knowledge4.videotrimmer.K4LVideoTrimmer
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener
import life.knowledge4.videotrimmer.utils.FileUtils
import timber.log.Timber

class VideoTrimmerActivity : BaseActivity(), OnTrimVideoListener {

    companion object {

        private const val VIDEO_PATH_EXTRA = "VIDEO_PATH_EXTRA"

        fun startForResult(fragment: Fragment, requestCode: Int, videoUri: Uri) {
            val context = fragment.context
            val intent = Intent(context, VideoTrimmerActivity::class.java)
            // A file path is passed rather than the URI itself; onCreate parses it back into a Uri
            // for setVideoURI.
            intent.putExtra(VIDEO_PATH_EXTRA, FileUtils.getPath(context, videoUri))
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_trimmer)

        // A missing extra becomes an empty string instead of null, so the logging and Uri.parse
        // below still run.
        val videoFilePath = intent.getStringExtra(VIDEO_PATH_EXTRA) ?: ""
        Timber.d("onCreate, path $videoFilePath")

        val videoTrimmer = findViewById<K4LVideoTrimmer>(R.id.videoTrimmer)
        videoTrimmer.setMaxDuration(15)
        videoTrimmer.setOnTrimVideoListener(this)
        videoTrimmer.setDestinationPath(Configuration.PROJECT_VIDEO_DIR)
        videoTrimmer.setVideoURI(Uri.parse(videoFilePath));
    }

    override fun getResult(uri: Uri) {
        Timber.d("getResult(uri = [$uri])")

        val data = Intent()
        // The trimmed video's URI goes in the intent's data field rather than in a named extra.
        data.data = uri

        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun cancelAction() {
        Timber.d("cancelAction()")

        // The trimmer is released before the activity finishes with RESULT_CANCELED.
        val videoTrimmer = findViewById<K4LVideoTrimmer>(R.id.videoTrimmer)
        videoTrimmer.destroy()

        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onError(message: String) {

    }

    override fun onTrimStarted() {

    }
}
