/*
 * Shows a swipeable full-screen gallery of the GeekFile images passed in the launching intent,
 * opened at a given page, and returns the last viewed page as the activity result when the user
 * goes back. onCreate reads the file list and the position from the extras, loads the selected
 * image into a static image view that serves as the shared-element target, and then builds the
 * pager. On Lollipop and later, a first start shows that static image until the shared-element
 * enter transition ends, and only then swaps in the pager. selectedItemPosition is shared state:
 * the intent sets it, onPageSelected updates it, and initAdapter and onBackPressed read it.
 * Subclasses supply the layout and the page indicator, while the lifecycle callbacks stay final.
 */
package com.ralvevex.app1178.activity.fullscreenimagegallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseActivity
import com.ralvevex.app1178.adapter.FullScreenImageGalleryAdapter
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.util.extension.isEmptyOrNullCollection
import com.ralvevex.app1178.util.extension.android.activity
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.listener.SimpleTransitionListener

import timber.log.Timber

abstract class BaseFullscreenImageGalleryActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * The layout must contain the viewPager, photoContainer and backButton ids, because the view
     * delegates below look them up.
     */
    @get:LayoutRes
    protected abstract val layoutId: Int
    /**
     * This is an index into files, so it must stay within 0 until itemsCount.
     */
    protected var selectedItemPosition: Int = 0
    private lateinit var files: List<GeekFile>
    protected val itemsCount: Int
        get() = files.size

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A non-null savedInstanceState means the activity is being recreated. No enter
            // transition plays in that case, so the pager is shown at once.
            val isFirstStart = savedInstanceState == null
            photoContainerIv.setVisible(isFirstStart)
            viewPager.setVisible(!isFirstStart)
            // Swap the shared-element image for the pager once the enter transition is done
            window.sharedElementEnterTransition.addListener(object : SimpleTransitionListener() {
                override fun onTransitionEnd(transition: Transition) {
                    // Posting defers both visibility changes to each view's message queue, so they
                    // run after the transition callback returns.
                    photoContainerIv.post { photoContainerIv.setVisible(false) }
                    viewPager.post { viewPager.setVisible(true) }
                }
            })
        } else {
            photoContainerIv.setVisible(false)
            viewPager.setVisible(true)
        }

        // Both extras are required, and the !! checks throw if the extras or the list are missing.
        // If the position is absent, getInt falls back to 0.
        with(intent.extras!!) {
            files = getParcelableArrayList(FILES_EXTRA)!!
            selectedItemPosition = getInt(POSITION_EXTRA)
        }
        // The position must be a valid index. With 3 files, position 3 throws here.
        if (!files.isEmptyOrNullCollection()) {
            imageDownloader.downloadArtyGeekImage(photoContainerIv,
                    (files.get(selectedItemPosition)).imageName,
                    R.drawable.image_placeholder_black)
        }
        initAdapter()
        backBtn.setOnClickListener { onBackPressed() }
    }

    private fun initAdapter() {
        val fullscreenAdapter = FullScreenImageGalleryAdapter(supportFragmentManager, files, this)
        with(viewPager) {
            adapter = fullscreenAdapter
            addOnPageChangeListener(this@BaseFullscreenImageGalleryActivity)
            // The page is set after the adapter is attached, so the index refers to that adapter's
            // pages.
            currentItem = selectedItemPosition
        }
        // The indicator is set up only when there is more than one file; a single image gets no
        // indicator.
        if (files.size > 1) {
            setupIndicator(fullscreenAdapter)
        }
    }

    abstract fun setupIndicator(pagerAdapter: PagerAdapter)

    final override fun onDestroy() {
        super.onDestroy()
        // The base listener is removed before the subclass tears down its own indicator.
        viewPager.removeOnPageChangeListener(this)
        teardownIndicator()
    }

    protected open fun teardownIndicator() {}

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A fresh adapter is built and the pager is put back on selectedItemPosition, so the
        // current page survives the configuration change.
        initAdapter()
    }

    final override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    final override fun onPageSelected(position: Int) {
        Timber.d("onPageSelected, position %d", position)
        selectedItemPosition = position
    }

    final override fun onPageScrollStateChanged(state: Int) {}

    // Returns the last viewed position to the caller
    final override fun onBackPressed() {
        // The caller reads the last viewed page with the public POSITION_EXTRA key.
        with(Intent()) {
            putExtra(POSITION_EXTRA, selectedItemPosition)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    private val viewPager: ViewPager by view(R.id.viewPager)

    private val photoContainerIv: ImageView by view(R.id.photoContainer)

    private val backBtn: View by view(R.id.backButton)

    companion object {

        @JvmStatic
        protected fun createIntent(context: Context, files: List<GeekFile>, position: Int,
                                   childClass: Class<out BaseFullscreenImageGalleryActivity>): Intent {
            return Intent(context, childClass).apply {
                // putParcelableArrayListExtra requires an ArrayList, so the list is copied into
                // one.
                putParcelableArrayListExtra(FILES_EXTRA, files.toCollection(ArrayList(files.size)))
                putExtra(POSITION_EXTRA, position)
            }
        }

        // Builds the Bundle to pass when starting the gallery. It uses the transition_name_photo
        // string as the shared element's name, and the enter-transition listener in onCreate
        // reacts to that transition.
        fun createActivityOptions(sharedImage: ImageView): Bundle? {
            return ActivityOptionsCompat.makeSceneTransitionAnimation(
                    sharedImage.activity,
                    sharedImage,
                    sharedImage.context.getString(R.string.transition_name_photo)
            ).toBundle()
        }

        private const val FILES_EXTRA = "FILES_EXTRA"
        const val POSITION_EXTRA = "POSITION_EXTRA"
    }
}
