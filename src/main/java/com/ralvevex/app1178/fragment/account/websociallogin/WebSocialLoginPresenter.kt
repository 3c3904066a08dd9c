/*
 * Relays fragment requests to the account repository within the presenter's coroutineContext.
 * getAccount delivers the account to onLoginSuccess, and externalLogin turns a provider token into
 * access and refresh tokens for onTokensReceived. Both calls send failures to onLoginError.
 */
package com.ralvevex.app1178.fragment.account.websociallogin

import com.ralvevex.app1178.activity.base.BaseContract

class WebSocialLoginPresenter(val view: WebSocialLoginContract.View,
                              private val baseContract: BaseContract): WebSocialLoginContract.Presenter() {

    override fun getAccount() {
        baseContract.myAccountRepository.getAccount(coroutineContext, view::onLoginSuccess, view::onLoginError)
    }

    override fun externalLogin(accessToken: String, loginProvider: String) {
        baseContract.myAccountRepository.externalLogin(accessToken, loginProvider, coroutineContext,
                { view.onTokensReceived(it.accessToken, it.refreshToken) }, view::onLoginError)
    }
}
