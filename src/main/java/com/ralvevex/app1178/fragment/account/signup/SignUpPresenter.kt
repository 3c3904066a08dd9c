/*
 * Registers a new account as a chain of callbacks. The register call stores the access and refresh
 * tokens, then the account is fetched, the user is logged in and the view is told, and finally the
 * device is registered for push messages. A failure in the register or account step goes to
 * view.onRegisterError, while a push registration result is ignored. All repositories and settings
 * are read from MenuController once, at construction.
 */
package com.ralvevex.app1178.fragment.account.signup

import android.content.Context
import com.ralvevex.app1178.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.account.acountmodel.Account
import com.ralvevex.app1178.model.push.RegisterGcmDeviceModel
import com.ralvevex.app1178.util.getDeviceId
import timber.log.Timber

class SignUpPresenter(val view: SignUpContract.View, val context: Context, menuController: MenuController)
    : SignUpContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val appId = menuController.appId
    private val accountManager = menuController.accountManager
    private val appConfigRepository = menuController.appConfigRepository
    private val sharedPreferences = menuController.sharedPreferences

    /**
     * The user is logged in before the view is notified, and push registration comes last.
     */
    private fun onRegisterSuccess(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onRegisterSuccess()
        sendRegistrationToServer()
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        Timber.d("registerUser")
        // coroutineContext comes from the Presenter base class and is shared by every repository
        // call here.
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext, { model ->
            accountManager.storeToken(model.accessToken, model.refreshToken)
            // The account is fetched only after both tokens have been stored.
            saveAccount()
        }, view::onRegisterError)
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(coroutineContext, ::onRegisterSuccess, view::onRegisterError)
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // A missing or null preference becomes an empty token rather than null.
        val fcmToken = sharedPreferences.getString("fire_base_token", "") ?: ""
        val registerGcmDeviceModel = RegisterGcmDeviceModel(fcmToken, deviceId)
        // Both callbacks are empty, so success and failure of push registration are discarded.
        appConfigRepository.registerFcmDevice(registerGcmDeviceModel, coroutineContext, {}, { _, _ -> })
    }
}
