/*
 * Pairs a user-profile view, which inherits the drawer option and the error callback the presenter
 * uses, with an abstract presenter that fetches one user's profile by numeric id.
 */
package com.ralvevex.app1178.fragment.profile.userprofile

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.fragment.profile.BaseProfileView
import com.ralvevex.app1178.model.account.userprofilemodel.UserProfile

interface BaseUserProfileContract {

    interface View: OnDrawerOptionEnabled, BaseProfileView {

        fun onUserProfileReceived(userProfile: UserProfile)
    }

    abstract class Presenter: BasePresenter() {

        internal abstract fun requestUserProfile(userId: Int)
    }
}
