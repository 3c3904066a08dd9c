/*
 * Builds one ViewPager page per product attachment, and the page's look depends on the GeekFile
 * type. YouTube and YouKu pages flip to the video hosting view and also load a thumbnail image.
 * Video pages show a play button over the image, image pages only load the image, and any other
 * type gets a placeholder. The first video page built gets a one-time scale-in play button
 * animation, and showPlayButtonAnimation may be called before or after that page exists.
 */
package com.ralvevex.app1178.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.VideoHostingView
import timber.log.Timber

class PhotosAdapter(private val viewPager: ViewPager,
                    files: List<GeekFile>,
                    private val onPhotoClickedListener: OnPhotoClickedListener?,
                    menuController: MenuController)
    : PagerAdapter() {
    private val files: List<GeekFile>
    private val menuController: MenuController

    /**
     * Set once by the first VIDEO page and never reset, so later video pages, or a rebuilt first
     * one, get no animation.
     */
    private var isFirstInstantiated = false
    private var pendingPlayButtonAnimation: PlayButtonAnimationRunnable? = null
    /**
     * Records a showPlayButtonAnimation call that arrived before any video page existed; the first
     * VIDEO instantiation consumes it.
     */
    private var shouldShowPendingAnimation = false

    init {
        this.files = files
        this.menuController = menuController
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.product_details_photo_item, container, false)
        val playButton = view.findViewById<View>(R.id.play_button_container)
        val imageView: ImageView = view.findViewById(R.id.imageView)
        val viewFlipper: ViewFlipper = view.findViewById(R.id.viewFlipper)
        val videoHostingView: VideoHostingView = view.findViewById(R.id.vhv_video_hosting)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only page 0 gets the product image transition name; every other page gets the same
            // placeholder name.
            imageView.transitionName = if (position == 0) container.resources
                    .getString(R.string.transition_name_product_image) else "dummy_transition"
        }

        val geekFile = files[position]
        when (geekFile.type) {
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> {
                Timber.d("instantiateItem YouTube/YouKu %s", geekFile.type)
                viewFlipper.showNext()
                val fileUrl = geekFile.url
                // Without a URL the web view is not set up, but the play button and thumbnail are
                // still shown.
                if (fileUrl != null) {
                    videoHostingView.setupWebView(fileUrl, geekFile.type)
                }
                playButton.setVisible(true)
                instantiateImageType(geekFile, imageView)
            }
            ServerAttachmentType.VIDEO -> {
                Timber.d("instantiateItem VIDEO_TYPE")
                if (!isFirstInstantiated) {
                    isFirstInstantiated = true
                    pendingPlayButtonAnimation = PlayButtonAnimationRunnable(playButton)
                    // If the show request already came, the animation runs now and both pending
                    // fields are cleared so it cannot run twice.
                    if (shouldShowPendingAnimation && pendingPlayButtonAnimation != null) {
                        pendingPlayButtonAnimation!!.run()
                        pendingPlayButtonAnimation = null
                        shouldShowPendingAnimation = false
                    }
                }
                playButton.setVisible(true)
                instantiateImageType(geekFile, imageView)
            }
            ServerAttachmentType.IMAGE -> instantiateImageType(geekFile, imageView)
            else -> {
                Timber.d("instantiateItem UNKNOWN_TYPE")
                imageView.setImageResource(R.drawable.ic_blueberry_placeholder)
            }
        }
        // Inserted at index 0; the pager matches pages through isViewFromObject, not child order.
        container.addView(view, 0)
        return view
    }

    private fun instantiateImageType(geekFile: GeekFile, imageView: ImageView) {
        Timber.d("instantiateItem IMAGE_TYPE")
        menuController.imageDownloader.downloadArtyGeekImage(imageView,
                geekFile.imageName, R.drawable.image_placeholder)
        // Reports the pager's current item, not this page's position, together with the tapped
        // image.
        imageView.setOnClickListener {
            if (null != onPhotoClickedListener) {
                onPhotoClickedListener.onPhotoClicked(imageView, viewPager
                        .currentItem)
            }
        }
    }

    /**
     * Runs the animation now if the first video page is built, otherwise flags it for that page to
     * run on creation.
     */
    fun showPlayButtonAnimation() {
        if (pendingPlayButtonAnimation != null) {
            pendingPlayButtonAnimation!!.run()
            pendingPlayButtonAnimation = null
        } else {
            shouldShowPendingAnimation = true
        }
    }

    override fun getCount(): Int {
        return files.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the page view that instantiateItem returned, so it can be removed
        // directly.
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    interface OnPhotoClickedListener {
        fun onPhotoClicked(sharedImage: ImageView, position: Int)
    }

    private class PlayButtonAnimationRunnable : Runnable {
        private val mPlayButtonContainer: View

        constructor(playButtonContainer: View) {
            mPlayButtonContainer = playButtonContainer
        }

        /**
         * Shrinks the button to zero scale and shows it, then posts the grow-to-full-size
         * animation to run on a later turn of the view's message queue.
         */
        override fun run() {
            mPlayButtonContainer.setScaleX(0f)
            mPlayButtonContainer.setScaleY(0f)
            mPlayButtonContainer.setVisibility(View.VISIBLE)
            mPlayButtonContainer.post(Runnable {
                mPlayButtonContainer.animate().scaleX(1f).scaleY(1f)
            })
        }
    }
}
