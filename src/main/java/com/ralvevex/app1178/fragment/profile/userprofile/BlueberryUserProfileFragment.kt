/*
 * Shows another user's profile under a collapsing toolbar, with the title written straight onto
 * the toolbar. When the profile arrives, the view switches to the content child and sets a fixed
 * background drawable. It then stores the profile for the send-message button, loads the avatar
 * into a circular image view and shows the full name.
 */
package com.ralvevex.app1178.fragment.profile.userprofile

import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.account.userprofilemodel.UserProfile
import com.ralvevex.app1178.model.account.userprofilemodel.fullName
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initCollapsingToolbar

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryUserProfileFragment: BaseUserProfileFragment() {

    private val backgroundView: ImageView by view(R.id.background_image)
    private val photoView: CircleImageView by view(R.id.photo)
    private val userNameView: TextView by view(R.id.user_name)

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        displayViewFlipperContentChild()
        backgroundView.setBackgroundResource(R.drawable.background_profile_toolbar)
        // Stores the profile that the inherited send-message button reads to open an existing chat
        // or start a new one.
        getUserModel(userProfile)
        initUserAvatar(photoView, userProfile.imageName)
        userNameView.text = userProfile.fullName()
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_profile_blueberry

    companion object {
        /**
         * The user id goes into the arguments bundle that getBundleData later reads.
         */
        fun newInstance(userId: Int): BlueberryUserProfileFragment {
            val fragment = BlueberryUserProfileFragment()
            fragment.arguments = BaseUserProfileFragment.getArgumentsBundle(userId)
            return fragment
        }
    }
}
