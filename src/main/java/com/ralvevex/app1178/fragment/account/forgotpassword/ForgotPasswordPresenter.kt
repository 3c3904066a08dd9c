/*
 * Sends a forgot-password request to the account repository for one email and returns the outcome
 * to the view. The repository and app id are read from MenuController once, at construction.
 */
package com.ralvevex.app1178.fragment.account.forgotpassword

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.MyAccountRepository
import timber.log.Timber

class ForgotPasswordPresenter(private val view: ForgotPasswordContract.View,
                              menuController: MenuController) : ForgotPasswordContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val appId: Int = menuController.appId

    override fun requestForgotPassword(email: String) {
        Timber.d("requestForgotPassword")

        // The inherited coroutineContext scopes the call, and the bound view references deliver
        // success or error to this view instance.
        myAccountRepository.forgotPassword(appId, email, coroutineContext,
                view::onForgotRequestSuccess,
                view::onForgotRequestError)
    }
}
