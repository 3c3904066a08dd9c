/*
 * Fills a collapsing-toolbar about-us layout: onViewInflated looks up the views, onViewCreated
 * sets up the toolbar, and the base fragment's hooks deliver app details and the shop schedule to
 * load the logo, cover photo, open status and timetable labels. The app bar reports each scroll
 * offset back to this fragment. Pull-to-refresh works only when the bar is fully expanded, and the
 * logo shrinks or grows back as the bar crosses a fixed offset.
 */
package com.ralvevex.app1178.fragment.about.aboutus

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app1178.model.about.shopschedule.ShopSchedule
import com.ralvevex.app1178.model.tool.isOpenNow
import com.ralvevex.app1178.util.initCollapsingToolbar
import com.ralvevex.app1178.util.extension.android.setVisible
import com.google.android.material.appbar.AppBarLayout

class BlueberryAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar

    private lateinit var appBackgroundView: ImageView
    private lateinit var appLogoView: ImageView
    private lateinit var appNameView: TextView

    private lateinit var businessTermsContainer: LinearLayout
    private lateinit var timetableLabelsContainer: FrameLayout
    private lateinit var appBar: AppBarLayout

    /**
     * Tracks whether the logo is scaled down, so that each crossing of the threshold starts one
     * animation rather than one per offset callback.
     */
    private var isPhotoHidden = false

    override fun getLayoutResId() = R.layout.fragment_blueberry_about_us

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the toolbar assigned in onViewInflated; because it is lateinit, it must be set
        // before this runs.
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun onStart() {
        super.onStart()
        // Resets the flag on each start, so the logo is treated as shown again.
        isPhotoHidden = false
    }

    override fun onViewInflated(root: android.view.View) {
        toolbar = root.findViewById(R.id.toolbar)

        appBackgroundView = root.findViewById(R.id.app_background_iv)
        appLogoView = root.findViewById(R.id.app_logo_iv)
        appNameView = root.findViewById(R.id.app_name_tv)

        appBar = root.findViewById(R.id.appbar)
        businessTermsContainer = root.findViewById(R.id.business_terms_container)
        timetableLabelsContainer = root.findViewById(R.id.timetable_labels_container)

        // Registers this fragment so that onOffsetChanged below receives every scroll offset of
        // the app bar.
        appBar.addOnOffsetChangedListener(this)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        appNameView.text = name
    }

    override fun hideBusinessTerms() {
        businessTermsContainer.setVisible(false)
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        // The logo is loaded from imageIconName with a round placeholder; the cover image comes
        // from a separate field.
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(appLogoView, appDetails.imageIconName, R.drawable.round_image_placeholder)
        val logoUrl = appDetails.coverPhoto
        // A null or empty cover photo gets a static background drawable instead of a download.
        if (logoUrl.isNullOrEmpty()) {
            appBackgroundView.setBackgroundResource(R.drawable.about_logo_background)
        } else {
            imageDownloader.downloadArtyGeekImage(appBackgroundView, logoUrl, R.drawable.image_placeholder)
        }

        // The labels are shown only when dailySchedules is non-null and has at least one entry.
        timetableLabelsContainer.setVisible(!appDetails.dailySchedules.isNullOrEmpty())
    }

    override fun initStatusView(shopSchedule: ShopSchedule) {
        statusTv.setVisible(true)
        // The open state uses the time offset from app config storage: open shows OPEN_NOW in the
        // free color, and closed shows CLOSED_NOW in the red accent.
        val isOpen = shopSchedule.isOpenNow(menuController.appConfigStorage.getTimeOffset())
        if (isOpen) {
            statusTv.setText(R.string.OPEN_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.free_color))
        } else {
            statusTv.setText(R.string.CLOSED_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.text_red_accent))
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // The offset is 0 when the app bar is fully expanded and goes negative as it collapses, so
        // pull-to-refresh is enabled only at the top.
        swipeRefreshView.isEnabled = offset == 0

        // Example: at an offset of -150 with the logo shown, the logo scales to zero and the flag
        // is set; a later -160 does nothing; returning to -50 scales it back to full size.
        if (offset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
            appLogoView.animate().scaleX(0f).scaleY(0f).start()
            isPhotoHidden = true
        } else if (offset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
            appLogoView.animate().scaleX(1f).scaleY(1f).start()
            isPhotoHidden = false
        }
    }

    companion object {
        /**
         * The collapse offset, in pixels, past which the logo is hidden.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        fun newInstance(appId: Int): com.ralvevex.app1178.fragment.about.aboutus.BlueberryAboutUsFragment {
            val fragment = com.ralvevex.app1178.fragment.about.aboutus.BlueberryAboutUsFragment()
            // Stores appId in the fragment arguments through getArgumentsBundle.
            fragment.arguments = getArgumentsBundle(appId)
            return fragment
        }
    }
}
