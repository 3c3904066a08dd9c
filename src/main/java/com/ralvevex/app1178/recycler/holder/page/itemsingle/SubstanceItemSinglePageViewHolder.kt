/*
 * Pairs the base single-item layout with a PageIndicatorView that is driven by hand. Its
 * visibility follows the pager through the hide hooks. A page-change listener copies the selected
 * page into the indicator, and setupViewPager sets the indicator's count from files.
 */
package com.ralvevex.app1178.recycler.holder.page.itemsingle

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.util.extension.android.setVisible
import com.rd.PageIndicatorView

class SubstanceItemSinglePageViewHolder(itemView: View, menuController: MenuController)
    : BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator: PageIndicatorView = itemView.findViewById(R.id.pager_indicator)

    /**
     * Only page selection matters here, so the scroll callbacks are left empty.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

        override fun onPageScrollStateChanged(state: Int) { }

        override fun onPageSelected(page: Int) {
            pageIndicator.selection = page
        }
    }

    override fun hideAllImageViews() {
        super.hideAllImageViews()
        pageIndicator.setVisible(false)
    }

    override fun hideViewPager() {
        super.hideViewPager()
        pageIndicator.setVisible(false)
    }

    override fun hideImageView() {
        super.hideImageView()
        pageIndicator.setVisible(true)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        // Removing before adding keeps a single registration when a recycled holder runs
        // setupViewPager again. That way each page change updates the indicator once.
        sectionPhotoVp.removeOnPageChangeListener(pageChangeListener)
        sectionPhotoVp.addOnPageChangeListener(pageChangeListener)
        // Set on every setup because files changes per bind. For example, three attachments give
        // three dots.
        pageIndicator.count = files.size
    }
}
