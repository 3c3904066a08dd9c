/*
 * Shows another user's profile in the substance style, with a custom toolbar title and a header
 * layout holding the name and avatar. When the profile arrives it is stored first for the
 * send-message button. Then the content child is shown and the header is filled.
 */
package com.ralvevex.app1178.fragment.profile.userprofile

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.account.userprofilemodel.UserProfile
import com.ralvevex.app1178.model.account.userprofilemodel.fullName
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.substance.SubstanceTitleLayout
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceUserProfileFragment : BaseUserProfileFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        getUserModel(userProfile)
        displayViewFlipperContentChild()
        // Unlike the own-profile variant, no location is set and collapsing is not enabled here.
        substanceTitleLayout.setTitle(userProfile.fullName())
        initUserAvatar(substanceTitleLayout.getImageView(), userProfile.imageName)
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_profile_substance

    companion object {
        /**
         * The arguments are built by the shared helper, so the base class finds the id under its
         * own key.
         */
        fun newInstance(userId: Int): SubstanceUserProfileFragment {
            val fragment = SubstanceUserProfileFragment()
            fragment.arguments = BaseUserProfileFragment.getArgumentsBundle(userId)
            return fragment
        }
    }
}
