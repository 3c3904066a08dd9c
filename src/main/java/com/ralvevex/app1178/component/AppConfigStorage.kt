package com.ralvevex.app1178.component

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

/**
 * Getters other than getShopSchedule return non-null types, so an implementation must supply a
 * value or throw. Callers should check isValid before relying on them.
 */
interface AppConfigStorage {
    fun store(appConfig: AppConfig)
    fun disposeCache()
    fun isValid(): Boolean

    fun getAppSettings(): AppSettings
    fun getAppPopups(): List<AppPopup>
    fun isAuthPopupEnable(): Boolean
    fun isKramerApp(): Boolean
    fun isPrivateApp(): Boolean
    fun getBookingConfig(): BookingConfig
    fun getAppBrand(): AppBrand
    fun getTimeFormat(): TimeFormat

    fun getAppStyle(): AppStyle

    /**
     * This is the only nullable getter here, so callers must handle a missing shop schedule.
     */
    fun getShopSchedule(): ShopSchedule?
    fun getSocialLinks(): List<SocialLink>
    fun getTermsOfUse(): TermsOfUse
    fun getTermsOfUserFileName(): String
    fun getTimeOffset(): Int

    fun getDeliveryProviders(): List<DeliveryProvider>
    fun getAvailableCurrencies(): List<Currency>
}
