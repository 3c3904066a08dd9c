/*
 * Shows the signed-in account's own profile with the substance toolbar and title header. When the
 * base class hands over an AppProfile, the view flipper switches to its content child and the
 * header gets the name, location and avatar and is made collapsible. After that the recycler,
 * pager adapter, adapters and pager are set up in that sequence. The logout menu item logs out and
 * then opens the home page, and any other item goes to the base class.
 */
package com.ralvevex.app1178.fragment.profile.myprofile.substance

import android.view.MenuItem

import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app1178.model.account.AppProfile
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.substance.SubstanceTitleLayout
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceMyProfileFragment : BaseMyProfileFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        substanceTitleLayout.setTitle(appProfile.fullName)
        substanceTitleLayout.setLocation(getLocation(appProfile))
        initUserAvatar(substanceTitleLayout.getImageView(), appProfile.imageName)
        // Collapsing is switched on only after the title, location and avatar are set.
        substanceTitleLayout.collapsible = true
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_logout) {
            val navigationController = menuController.navigationController
            navigationController.goLogOut()
            navigationController.goHomePage()
            // Returning true marks the logout item as consumed, so no other handler receives it.
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_profile_substance

    override fun getMenuId(): Int = R.menu.menu_fragment_profile_substance

    companion object {
        fun newInstance(focusTab: Int): SubstanceMyProfileFragment {
            val fragment = SubstanceMyProfileFragment()
            // The focus tab travels in the arguments bundle, so it is still there when the
            // fragment is recreated.
            fragment.arguments = BaseMyProfileFragment.getArgumentsBundle(focusTab)
            return fragment
        }
    }
}
