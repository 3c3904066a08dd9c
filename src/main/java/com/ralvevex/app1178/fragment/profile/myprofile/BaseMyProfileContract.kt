/*
 * Defines the my-profile contract. The view joins the profile error callback with the drawer check
 * and receives an AppProfile, while the presenter supplies a title and requests that profile.
 */
package com.ralvevex.app1178.fragment.profile.myprofile

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.fragment.profile.BaseProfileView
import com.ralvevex.app1178.model.account.AppProfile

interface BaseMyProfileContract {

    interface View : BaseProfileView, OnDrawerOptionEnabled {

        fun onMyProfileReceived(appProfile: AppProfile)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun getTitle(): String
        abstract fun requestMyProfile()
    }
}
