/*
 * Gallery variant that marks pages with a circle indicator. setupIndicator runs after the base
 * activity has attached the adapter. With more than one item, it shows the dim background and
 * binds the CircleIndicator to the pager; otherwise it hides that background. It also registers
 * the indicator's data set observer on the adapter, so the dots follow changes to the adapter.
 * createIntent fixes this class as the target of the base intent builder.
 */
package com.ralvevex.app1178.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.OnePageLimitViewPager

import me.relex.circleindicator.CircleIndicator

class EssentialFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity(), ViewPager.OnPageChangeListener {

    override val layoutId: Int
        get() = R.layout.activity_fullscreen_image_gallery_essential

    public override fun setupIndicator(pagerAdapter: PagerAdapter) {
        if (itemsCount > 1) {
            findViewById<View>(R.id.dimIndicatorBackground).setVisible(true)
            // setViewPager links the dots to the pager's pages.
            findViewById<CircleIndicator>(R.id.indicator).setViewPager(findViewById<OnePageLimitViewPager>(R.id.viewPager))
        } else {
            findViewById<View>(R.id.dimIndicatorBackground).setVisible(false)
        }

        // This replaces the back button's click handler with one that has the same effect as the
        // handler set in the base onCreate.
        findViewById<ImageView>(R.id.backButton).setOnClickListener { onBackPressed() }
        findViewById<CircleIndicator>(R.id.indicator).dataSetObserver.let {
            pagerAdapter.registerDataSetObserver(it)
        }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position,
                    EssentialFullscreenImageGalleryActivity::class.java)
        }
    }
}
