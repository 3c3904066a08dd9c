/*
 * Adds a CircleIndicator to the base single-item layout and keeps it visible only while the pager
 * is shown. Each hook calls the base version first and then sets the indicator to match.
 */
package com.ralvevex.app1178.recycler.holder.page.itemsingle

import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.util.extension.android.setVisible

import me.relex.circleindicator.CircleIndicator

class BlueberryItemSinglePageViewHolder(itemView: View, menuController: MenuController)
    : BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator: CircleIndicator = itemView.findViewById(R.id.pager_indicator)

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
        // Bound after super, so the pager already holds the new adapter when the indicator
        // attaches to it.
        pageIndicator.setViewPager(sectionPhotoVp)
    }
}
