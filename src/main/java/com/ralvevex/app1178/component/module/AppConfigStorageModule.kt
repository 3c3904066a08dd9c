/*
 * Supplies the app-wide AppConfigStorage as a Dagger singleton backed by SharedPreferences. The
 * config travels as Gson JSON under one key. store() writes it, pushes its currencies to
 * CurrenciesManager and resets the lazy cache, after which the next getter decodes the JSON again.
 * isValid() reads preferences directly rather than the cache, so it reports whether JSON is stored
 * even while a cached value exists.
 */
package com.ralvevex.app1178.component.module

import android.content.SharedPreferences
import com.ralvevex.app1178.component.AppConfigStorage
import com.ralvevex.app1178.model.about.SocialLink
import com.ralvevex.app1178.model.about.TermsOfUse
import com.ralvevex.app1178.model.about.shopschedule.ShopSchedule
import com.ralvevex.app1178.model.settings.AppPopup
import com.ralvevex.app1178.model.settings.AppSettings
import com.ralvevex.app1178.model.settings.BookingConfig
import com.ralvevex.app1178.model.settings.Currency
import com.ralvevex.app1178.model.settings.appbrand.AppBrand
import com.ralvevex.app1178.model.settings.appconfig.AppConfig
import com.ralvevex.app1178.model.settings.appstyle.AppStyle
import com.ralvevex.app1178.model.settings.appstyle.TimeFormat
import com.ralvevex.app1178.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app1178.model.tool.CurrenciesManager
import com.ralvevex.app1178.util.ResettableLazyManager
import com.ralvevex.app1178.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppConfigStorageModule {

    companion object {
        /**
         * One preference key holds the whole config as JSON; store() and restoreAppConfig() both
         * use it.
         */
        private const val APP_CONFIG_PREF = "APP_CONFIG_PREF"
    }

    /**
     * The app config is kept as JSON in preferences and read once until the next store() or
     * disposeCache(). Its currencies also go to the CurrenciesManager.
     */
    @Provides
    @Singleton
    internal fun provideAppConfigStorage(sharedPreferences: SharedPreferences, gson: Gson,
                                         currenciesManager: CurrenciesManager): AppConfigStorage {
        // Shared by the lazy appConfig and by store() and disposeCache(); reset() drops the cached
        // value so the next read decodes preferences again.
        val resettableLazyManager = ResettableLazyManager()
        return object : AppConfigStorage {

            // The !! throws when nothing is stored; check isValid() before first access.
            private val appConfig by resettableLazy(resettableLazyManager) { restoreAppConfig()!! }

            // Returns null when the key is absent, because Gson's fromJson returns null for a null
            // string.
            private fun restoreAppConfig(): AppConfig? =
                    gson.fromJson(sharedPreferences.getString(APP_CONFIG_PREF, null), AppConfig::class.java)

            // Preferences are written before the reset, so the next getter decodes the new JSON;
            // apply() writes to disk later, but SharedPreferences serves the new value from memory
            // at once.
            override fun store(appConfig: AppConfig) {
                sharedPreferences.edit().putString(APP_CONFIG_PREF, gson.toJson(appConfig)).apply()
                currenciesManager.store(appConfig.availableCurrencies)
                resettableLazyManager.reset()
            }

            override fun disposeCache() {
                resettableLazyManager.reset()
            }

            // Decodes the JSON on every call, so it costs more than the cached getters.
            override fun isValid(): Boolean = restoreAppConfig() != null

            // The !! throws when the stored JSON lacks this field even though isValid() is true;
            // bookingConfig, appBrand, appStyle and termsOfUse behave the same way.
            override fun getAppSettings(): AppSettings = appConfig.appSettings!!

            override fun getAppPopups(): List<AppPopup> = appConfig.appPopups

            override fun isAuthPopupEnable(): Boolean = appConfig.isAuthPopupEnable

            override fun isKramerApp(): Boolean = appConfig.isKramerApp

            override fun isPrivateApp(): Boolean = appConfig.isPrivateApp

            override fun getBookingConfig(): BookingConfig = appConfig.bookingConfig!!

            override fun getAppBrand(): AppBrand = appConfig.appBrand!!

            override fun getTimeFormat(): TimeFormat = appConfig.timeFormat

            override fun getAppStyle(): AppStyle = appConfig.appStyle!!

            // Passed through unchecked, matching the interface's nullable contract.
            override fun getShopSchedule(): ShopSchedule? = appConfig.shopSchedule

            override fun getSocialLinks(): List<SocialLink> = appConfig.socialLinks

            override fun getTermsOfUse(): TermsOfUse = appConfig.termsOfUse!!

            // Goes through getTermsOfUse(), so it throws in the same way when termsOfUse is
            // missing.
            override fun getTermsOfUserFileName(): String = getTermsOfUse().fileName

            override fun getTimeOffset(): Int = appConfig.timeOffset

            override fun getDeliveryProviders(): List<DeliveryProvider> = appConfig.deliveryProviders

            override fun getAvailableCurrencies(): List<Currency> = appConfig.availableCurrencies
        }
    }
}
