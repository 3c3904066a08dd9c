/*
 * start passes the image name as an extra and launches with the activity options built from the
 * tapped ImageView. onCreate inflates the layout and names the zoomable view for the transition.
 * It then downloads the named image into that view.
 */
package com.ralvevex.app1178.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseActivity
import com.ralvevex.app1178.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.TouchImageView
import timber.log.Timber

/**
 * Shows one server image full screen (zoomable), animated from the tapped image.
 */
class FullscreenImageActivity : BaseActivity() {

    private val touchImage: TouchImageView by view(R.id.touchImage)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.fullscreen_image_item)
        // Gives the zoomable view the transition name from R.string.transition_name_photo, so the
        // shared-element transition can match it by name.
        ViewCompat.setTransitionName(touchImage, getString(R.string.transition_name_photo))
        // imageDownloader is not declared in this class. The name read here is the extra that
        // start put, and the black drawable is passed as the placeholder argument.
        imageDownloader.downloadArtyGeekImage(touchImage, intent.getStringExtra(IMAGE_NAME_EXTRA),
                R.drawable.image_placeholder_black)
    }

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"

        @JvmStatic
        fun start(activity: Activity, sharedImage: ImageView, imageName: String) {
            val intent = Intent(activity, FullscreenImageActivity::class.java)
                    .putExtra(IMAGE_NAME_EXTRA, imageName)
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        }
    }
}
