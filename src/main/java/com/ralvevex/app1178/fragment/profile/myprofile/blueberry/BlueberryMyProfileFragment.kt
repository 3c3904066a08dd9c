/*
 * Shows the signed-in user's profile in a collapsing header with photo, name, location and
 * background once the base fragment delivers an AppProfile. initToolbar sets up the collapsing
 * toolbar and then registers an app bar offset listener. That listener and animatePhotoContainer
 * share isPhotoHidden, so the photo is scaled away and the menu item shown only when the bar is
 * fully collapsed, and both are restored when it expands. onMyProfileReceived switches the flipper
 * to content, then builds the recycler, pager adapter, adapters and view pager in that order, and
 * wires the logout and edit buttons to the navigation controller.
 */
package com.ralvevex.app1178.fragment.profile.myprofile.blueberry

import android.annotation.SuppressLint
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app1178.model.account.AppProfile
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initCollapsingToolbar
import com.google.android.material.appbar.AppBarLayout
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber
import kotlin.math.abs

class BlueberryMyProfileFragment : BaseMyProfileFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_my_profile_blueberry

    override fun getMenuId(): Int = R.menu.menu_fragment_profile_blueberry

    private val appBarLayout: AppBarLayout by view(R.id.app_bar_layout)
    private val photoContainerFl: FrameLayout by view(R.id.photo_container)
    private val photoIv: CircleImageView by view(R.id.photo)
    private val userNameTv: TextView by view(R.id.user_name)
    private val backgroundIv: ImageView by view(R.id.background_image)
    private val userLocationTv: TextView by view(R.id.user_location)
    private val userDataLl: LinearLayout by view(R.id.user_data_layout)

    private val logOutProfileBtn: View by view(R.id.logout_profile_button)
    private val editProfileBtn: View by view(R.id.edit_profile_button_label)

    /**
     * True while the photo is scaled to zero; set together with the menu item's visibility so the
     * listener reacts only to state changes.
     */
    private var isPhotoHidden: Boolean = false

    companion object {

        private const val PROFILE_ANIMATION_OFFSET = -370

        /**
         * focusTab is packed by the base class's getArgumentsBundle, so the base fragment reads it
         * back from arguments.
         */
        fun newInstance(focusTab: Int): BlueberryMyProfileFragment {
            val fragment = BlueberryMyProfileFragment()
            fragment.arguments = BaseMyProfileFragment.getArgumentsBundle(focusTab)
            return fragment
        }
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
        initAppBarListener()
    }

    // Shrinks the photo and shows the menu item once the toolbar is fully collapsed
    private fun initAppBarListener() {
        // Fraction example: totalScrollRange 400 with verticalOffset -400 gives 1f, which hides
        // the photo; -200 gives 0.5, which restores it if hidden. If the range is 0, the fraction
        // is NaN and no branch runs. The third branch re-shows the menu item on every callback
        // while the bar stays collapsed.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val totalScroll = appBarLayout.totalScrollRange
            val currentScroll = abs(verticalOffset).toFloat() / totalScroll
            if (currentScroll == 1f && isPhotoHidden.not()) {
                animatePhotoContainer(0f, true)
            } else if (currentScroll < 1f && isPhotoHidden) {
                animatePhotoContainer(1f, false)
            } else if (currentScroll == 1f && isPhotoHidden) {
                menuItem?.isVisible = true
            }
        })
    }

    /**
     * The flag is updated as soon as the animation starts, not when it ends, so offset callbacks
     * during the animation do not start it again.
     */
    private fun animatePhotoContainer(scaleValue: Float, visibility: Boolean) {
        photoContainerFl.animate()
            .scaleX(scaleValue)
            .scaleY(scaleValue)
            .start()
        menuItem?.isVisible = visibility
        isPhotoHidden = visibility
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val editItem = menu.findItem(R.id.menu_item_edit)
        // An item with an action view does not dispatch its clicks to onOptionsItemSelected on its
        // own, so the click is forwarded by hand.
        editItem.actionView.setOnClickListener {
            onOptionsItemSelected(editItem)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        userDataLl.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
        )
        initBackgroundView(appProfile)
        initUserAvatar(photoIv, appProfile.imageName)
        userNameTv.text = appProfile.fullName
        userLocationTv.text = getLocation(appProfile)
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
        // Logs out first, then opens the home page.
        logOutProfileBtn.setOnClickListener {
            val navigationController = menuController.navigationController
            navigationController.goLogOut()
            navigationController.goHomePage()
        }
        editProfileBtn.setOnClickListener { menuController.navigationController.goEditProfile() }
    }

    private fun initBackgroundView(appProfile: AppProfile) {
        menuController.imageDownloader.downloadArtyGeekImage(
            backgroundIv, appProfile.backgroundImage, R.drawable.background_profile_toolbar
        )
    }
}
