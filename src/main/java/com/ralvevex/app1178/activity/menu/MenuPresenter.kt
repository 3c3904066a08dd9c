/*
 * Does the menu presenter's work with services taken from the view. It picks and applies the app
 * language, saves and reloads the cart through a local repository, and unregisters the device
 * before logging the user out. The two repositories are created on first use and passed to
 * addCloseable, so their lifetime follows the presenter's.
 */
package com.ralvevex.app1178.activity.menu

import android.annotation.SuppressLint
import android.content.Context

import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.network.repository.AppConfigRepository
import com.ralvevex.app1178.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app1178.db.repository.mycart.ProductCartRealmRepository
import com.ralvevex.app1178.model.account.AccountSettings
import com.ralvevex.app1178.model.push.UnregisterDeviceModel
import com.ralvevex.app1178.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app1178.model.tool.ProductCartManager
import com.ralvevex.app1178.util.getDeviceId

import java.util.Locale

class MenuPresenter(view: MenuContract.View) : MenuContract.Presenter() {

    /**
     * These services are read from the view once, at construction, and kept for the presenter's
     * whole lifetime.
     */
    private val appConfigRepository: AppConfigRepository = view.appConfigRepository
    private val accountManager: AccountManager = view.accountManager
    private val myCartManager: ProductCartManager = view.productCartManager
    private val appIdStorage = view.appIdStorage
    private val appConfigStorage = view.appConfigStorage

    private var myCartRealmRepository: ProductCartRealmRepository? = null

    private var accountSettingsRepository: AccountSettingsRepository? = null

    /**
     * Locale changes are allowed only while no app id is stored.
     */
    override val canChangeAppLocale: Boolean
        get() = !appIdStorage.isStored()

    @SuppressLint("ObsoleteSdkInt")
    override fun setAppLocale(baseContext: Context) {
        val languageCode = getLanguageCode()
        val locale = Locale(languageCode)
        val resources = baseContext.resources
        val config = resources.configuration
        // The locale is set as the JVM default and on the configuration, then pushed into the
        // existing resources, so lookups through baseContext resolve in that language.
        Locale.setDefault(locale)
        config.setLocale(locale)
        baseContext.applicationContext.createConfigurationContext(config)
        baseContext.createConfigurationContext(config)

        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * Precedence: a logged-in account's language comes first, then the stored account settings,
     * then a default. Example: with no account and settings whose language is null, the result
     * stays "en". Settings are read from Realm even when an account exists.
     */
    private fun getLanguageCode(): String {
        var languageCode = "en"
        val accountSettings = requestGetAccountSettingsFromRealm()
        if (accountManager.isAccountExist()) {
            languageCode = accountManager.restoreAccount()?.accountSettings?.language?.languageShortName ?: languageCode
        } else if (accountSettings == null) {
            // With neither an account nor stored settings, isKramerApp forces English; otherwise
            // the device's default language is used.
            languageCode = if (appConfigStorage.isKramerApp()) {
                Locale.ENGLISH.language
            } else {
                Locale.getDefault().language
            }
        } else {
            languageCode = accountSettings.language?.languageShortName ?: languageCode
        }
        return languageCode
    }

    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository().also { addCloseable(it) }
        }
        return accountSettingsRepository?.first()
    }

    /**
     * Both the success callback and the error callback log the user out, so logout happens
     * whatever the server answers.
     */
    override fun requestUnregisterDeviceToken(context: Context) {
        val registrationId = getDeviceId(context)
        val unregisterDeviceToken = UnregisterDeviceModel(registrationId)
        appConfigRepository.unRegisterDevice(
            unregisterDeviceToken,
            coroutineContext,
            {
                LoggedUserSessionHelper.logOutUser(accountManager)
            },
            { _: Int?, _: String? ->
                LoggedUserSessionHelper.logOutUser(accountManager)
            }
        )
    }

    override fun restoreCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository().also { addCloseable(it) }
        }
        // When no stored cart comes back, the in-memory cart is left unchanged.
        val productCannotStoreModel = myCartRealmRepository?.first()
        productCannotStoreModel?.let {
            myCartManager.setCart(it.productModels)
        }
    }

    override fun storeCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository().also { addCloseable(it) }
        }
        // A new storage model is filled with the current in-memory cart and then added to the
        // repository.
        val myCartStorageModel = ProductCartStorageModel().apply {
            productModels = myCartManager.cart()
        }
        myCartRealmRepository?.add(myCartStorageModel)
    }
}
