/*
 * Runs the login flow for the view. requestLogin sends the credentials and stores the returned
 * access and refresh tokens. It then fetches the account, logs that user into the session, starts
 * push-device registration and tells the view the login succeeded. Errors from login, login types
 * or the account fetch go to view.onLoginError, while push-registration results are ignored. All
 * repositories, the app id and preferences are taken from baseContract once, at construction.
 */
package com.ralvevex.app1178.fragment.account.login

import android.content.Context
import android.content.SharedPreferences
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.network.repository.AppConfigRepository
import com.ralvevex.app1178.component.network.repository.MyAccountRepository
import com.ralvevex.app1178.model.account.acountmodel.Account
import com.ralvevex.app1178.model.network.AccessTokenResponseModel
import com.ralvevex.app1178.model.push.RegisterGcmDeviceModel
import com.ralvevex.app1178.util.getDeviceId
import timber.log.Timber

class LoginPresenter constructor(
        private val view: LoginContract.View,
        private val context: Context,
        baseContract: BaseContract) : LoginContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = baseContract.myAccountRepository
    private val appId: Int = baseContract.appId
    private val accountManager: AccountManager = baseContract.accountManager
    private val appConfigRepository: AppConfigRepository = baseContract.appConfigRepository
    private val sharedPreferences: SharedPreferences = baseContract.sharedPreferences

    override fun requestLogin(email: String, password: String) {
        // Tokens are stored before saveAccount runs, so the account request is only made after a
        // successful login response.
        myAccountRepository.login(appId, email, password, coroutineContext,
                { it: AccessTokenResponseModel ->
                    accountManager.storeToken(it.accessToken, it.refreshToken)
                    saveAccount()
                },
                view::onLoginError
        )
    }

    override fun requestLoginTypes() {
        myAccountRepository.getLoginTypes(coroutineContext,
                view::onGetLoginTypesSuccess,
                view::onLoginError
        )
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        // On failure the view gets the same onLoginError callback as a failed login.
        myAccountRepository.getAccount(
                coroutineContext,
                this::onAccountSaved,
                view::onLoginError
            )
    }

    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        // Registration is only started here and its outcome is discarded, so onLoginSuccess does
        // not depend on whether the push token reaches the server.
        sendRegistrationToServer()
        view.onLoginSuccess()
    }

    private fun sendRegistrationToServer() {
        val gcmDeviceId = getDeviceId(context)
        // A missing or null stored token becomes an empty string, so the registration model is
        // still built and sent.
        val token = sharedPreferences.getString("fire_base_token", "") ?: ""
        val model = RegisterGcmDeviceModel(token, gcmDeviceId)
        appConfigRepository.registerFcmDevice(
                model,
                coroutineContext,
                {
                    // registration token sent
                },
                { _: Int?, _: String? ->
                }
        )
    }
}
