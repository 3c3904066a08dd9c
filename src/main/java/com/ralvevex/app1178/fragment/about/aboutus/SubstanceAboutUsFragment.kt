/*
 * Fills a card-style about-us layout in which a title layout shows the app name, address and
 * image, and the toolbar is set up while the views are inflated. The base fragment's hooks supply
 * app details and the shop schedule. This variant shows the status text without recoloring it and
 * ignores app bar offsets.
 */
package com.ralvevex.app1178.fragment.about.aboutus

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app1178.model.about.shopschedule.ShopSchedule
import com.ralvevex.app1178.model.tool.isOpenNow
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.substance.SubstanceTitleLayout
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout
import com.google.android.material.appbar.AppBarLayout

class SubstanceAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar

    private lateinit var titleLayout: SubstanceTitleLayout

    private lateinit var timetableContainer: CardView

    override fun getLayoutResId() = R.layout.fragment_substance_about_us

    override fun onViewInflated(root: android.view.View) {
        toolbar = root.findViewById(R.id.toolbar)
        titleLayout = root.findViewById(R.id.substance_title_layout)
        timetableContainer = root.findViewById(R.id.timetable_container)
        // Both the business terms text and its start compound drawable (index 0 of the relative
        // drawables) are tinted with the brand color.
        businessTermsTv.setTextColor(menuController.brandColor)
        val drawable = businessTermsTv.compoundDrawablesRelative[0]
        drawable.colorizeDrawable(menuController.brandColor)
        val toolbarLayout = root.findViewById<SubstanceToolbarLayout>(R.id.substance_toolbar)
        // Unlike the collapsing-toolbar variant, the toolbar is initialized here during inflation
        // rather than in onViewCreated.
        initSubstanceToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        titleLayout.setTitle(name)
    }

    override fun hideBusinessTerms() {
        businessTermsTv.setVisible(false)
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        // Only the address of the first location is shown.
        val address = appDetails.locations[0].address
        titleLayout.setLocation(address)
        // The image comes from imageName and is loaded into the title layout's image view with a
        // generic placeholder.
        val logoUrl = appDetails.imageName
        menuController.imageDownloader.downloadArtyGeekImage(titleLayout.getImageView(), logoUrl, R.drawable.image_placeholder)

        // The timetable card is hidden when dailySchedules is null or empty.
        timetableContainer.setVisible(!appDetails.dailySchedules.isNullOrEmpty())
    }

    override fun initStatusView(shopSchedule: ShopSchedule) {
        statusTv.setVisible(true)
        // Only the text switches between OPEN_NOW and CLOSED_NOW; the color stays whatever the
        // layout sets.
        val isOpen = shopSchedule.isOpenNow(menuController.appConfigStorage.getTimeOffset())
        if (isOpen) {
            statusTv.setText(R.string.OPEN_NOW)
        } else {
            statusTv.setText(R.string.CLOSED_NOW)
        }
    }

    /**
     * Required by the View interface; this layout does nothing with offsets, so pull-to-refresh is
     * never toggled here.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {

    }

    companion object {

        fun newInstance(appId: Int): com.ralvevex.app1178.fragment.about.aboutus.SubstanceAboutUsFragment {
            val fragment = com.ralvevex.app1178.fragment.about.aboutus.SubstanceAboutUsFragment()
            // appId is carried in the arguments bundle built by getArgumentsBundle.
            fragment.arguments = getArgumentsBundle(appId)
            return fragment
        }
    }
}
