/*
 * Runs the login dialog's account requests through the account repository on the presenter's
 * coroutine context and passes the results to the view. Login and registration store the returned
 * access and refresh tokens, then fetch the account, save it to the server, and mark the user as
 * logged in before reporting success. Each step starts only from the previous step's success
 * callback. Any failure reports its code and message through the view's single error callback,
 * which ends the chain. Forgot-password and login-type requests are single calls that only pass
 * their results on.
 */
package com.ralvevex.app1178.fragment.account.logindialog

import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.network.repository.MyAccountRepository
import com.ralvevex.app1178.model.account.acountmodel.Account
import timber.log.Timber

class LoginDialogFragmentPresenter(
        val view: LoginDialogContact.View,
        baseContract: BaseContract
) : LoginDialogContact.Presenter() {
    private val myAccountRepository: MyAccountRepository = baseContract.myAccountRepository
    private val appId = baseContract.appId
    private val accountManager: AccountManager = baseContract.accountManager

    override fun requestLoginTypes() {
        Timber.d("requestLoginTypes")
        myAccountRepository.getLoginTypes(coroutineContext,
                { response -> view.onGetLoginTypesSuccess(response) },
                { code, message -> view.onLoginError(code, message) })
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext,
                {
                    // The tokens are stored before saveAccount starts the account fetch, and a
                    // later failure in the chain does not clear them.
                    accountManager.storeToken(it.accessToken, it.refreshToken)
                    saveAccount()
                },
                { code, message -> view.onLoginError(code, message) })
    }

    override fun requestForgotPassword(email: String) {
        myAccountRepository.forgotPassword(appId, email, coroutineContext,
                { view.onForgotRequestSuccess() },
                { code, message -> view.onLoginError(code, message) })
    }

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, coroutineContext,
                {
                    accountManager.storeToken(it.accessToken, it.refreshToken)
                    saveAccount()
                },
                { code, message -> view.onLoginError(code, message) })
    }

    // Loads the account after a token was stored and pushes it back to the server
    private fun saveAccount() {
        myAccountRepository.getAccount(coroutineContext,
                { requestSaveAccountSettingsToServer(it) },
                { code, message -> view.onLoginError(code, message) })
    }

    private fun requestSaveAccountSettingsToServer(account: Account) {
        // The account returned by this save, not the fetched one passed in, is the one used to log
        // the user in.
        myAccountRepository.saveAccount(account, coroutineContext,
                { onAccountSaved(it) },
                { code, message -> view.onLoginError(code, message) })
    }

    private fun onAccountSaved(account: Account) {
        // The session is recorded before the view is told, so it is already set when
        // onLoginSuccess runs.
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onLoginSuccess()
    }
}
