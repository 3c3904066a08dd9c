/*
 * Fetches a user's profile from MyAccountRepository using the base presenter's coroutineContext.
 * It sends the profile to onUserProfileReceived, or the error code and description to
 * onProfileRequestError.
 */
package com.ralvevex.app1178.fragment.profile.userprofile

import com.ralvevex.app1178.component.network.repository.MyAccountRepository

import timber.log.Timber

class BaseUserProfilePresenter(private val view: BaseUserProfileContract.View,
                               private val myAccountRepository: MyAccountRepository)
    : BaseUserProfileContract.Presenter() {

    override fun requestUserProfile(userId: Int) {
        Timber.d("requestUserProfile")
        myAccountRepository.getUserProfile(userId, coroutineContext,
                { view.onUserProfileReceived(it) },
                { errorCode, description -> view.onProfileRequestError(errorCode, description) })
    }
}
