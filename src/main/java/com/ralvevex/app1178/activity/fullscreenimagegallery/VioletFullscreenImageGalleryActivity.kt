/*
 * Gallery variant whose page indicator is a MagicIndicator drawn by a DrawablePagerNavigator.
 * setupIndicator tints a thumb drawable, gives the navigator the item count and the starting page,
 * and waits for the first global layout before syncing the navigator's UI. Pager scroll events
 * reach the indicator only through onPageChangedListener. teardownIndicator removes that listener
 * when the base onDestroy runs.
 */
package com.ralvevex.app1178.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.view.DrawablePagerNavigator
import com.duolingo.open.rtlviewpager.RtlViewPager

import net.lucode.hackware.magicindicator.MagicIndicator

class VioletFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    override val layoutId: Int
        get() = R.layout.activity_fullscreen_image_gallery_violet

    public override fun setupIndicator(pagerAdapter: PagerAdapter) {
        val indicatorDrawableRid = R.drawable.page_indicator_thumb
        val drawable = ContextCompat.getDrawable(this, indicatorDrawableRid)!!
        // Mutating first keeps the tint from changing other drawables loaded from the same
        // resource.
        drawable.mutate()
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), ContextCompat.getColor(this, R.color.battleship_grey_text))

        findViewById<MagicIndicator>(R.id.indicator).apply {
            val indicatorNavigator = DrawablePagerNavigator(this@VioletFullscreenImageGalleryActivity, drawable)
            indicatorNavigator.itemsCount = itemsCount
            // The starting page is set before any page event arrives, so the thumb begins on the
            // page that was opened.
            indicatorNavigator.position = selectedItemPosition
            navigator = indicatorNavigator
            // syncUi waits until the indicator has been laid out.
            viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
        }
        // Without this listener the indicator would never see page changes.
        findViewById<RtlViewPager>(R.id.viewPager).addOnPageChangeListener(onPageChangedListener)
    }

    /**
     * The base onDestroy calls this after removing its own page listener.
     */
    override fun teardownIndicator() {
        findViewById<RtlViewPager>(R.id.viewPager).removeOnPageChangeListener(onPageChangedListener)
    }

    private val updateThumbPositionListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val listener = this
            with(findViewById<MagicIndicator>(R.id.indicator)) {
                // The listener removes itself first, so each registration triggers exactly one
                // sync.
                viewTreeObserver.removeOnGlobalLayoutListener(listener)
                val indicatorNavigator = navigator as DrawablePagerNavigator
                indicatorNavigator.syncUi()
            }
        }
    }

    /**
     * Forwards all three pager callbacks to the indicator unchanged.
     */
    private val onPageChangedListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageSelected(position)
        }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position,
                    VioletFullscreenImageGalleryActivity::class.java)
        }
    }
}
