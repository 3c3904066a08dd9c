package com.ralvevex.app1178.model.settings.appconfig

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.about.SocialLink
import com.ralvevex.app1178.model.about.TermsOfUse
import com.ralvevex.app1178.model.about.shopschedule.ShopSchedule
import com.ralvevex.app1178.model.settings.AppPopup
import com.ralvevex.app1178.model.settings.AppSettings
import com.ralvevex.app1178.model.settings.BookingConfig
import com.ralvevex.app1178.model.settings.Currency
import com.ralvevex.app1178.model.settings.appbrand.AppBrand
import com.ralvevex.app1178.model.settings.appstyle.AppStyle
import com.ralvevex.app1178.model.settings.appstyle.TimeFormat
import com.ralvevex.app1178.model.settings.deliveryprovider.DeliveryProvider

/**
 * The answer of GET Application/AppConfigV2/{appId}; AppConfigStorage serves its parts.
 * timeOffset is the business's offset from GMT in hours.
 */
data class AppConfig(@SerializedName("appBrand")
                     val appBrand: AppBrand? = null,
                     @SerializedName("appSettings")
                     val appSettings: AppSettings? = null,
                     @SerializedName("appStyle")
                     val appStyle: AppStyle? = null,
                     @SerializedName("appPopups")
                     val appPopups: List<AppPopup> = emptyList(),
                     @SerializedName("isPrivateApp")
                     val isPrivateApp: Boolean = false,
                     @SerializedName("isAuthPopupEnable")
                     val isAuthPopupEnable: Boolean = false,
                     @SerializedName("isKramerApp")
                     val isKramerApp: Boolean = false,
                     @SerializedName("bookingConfig")
                     val bookingConfig: BookingConfig? = null,
                     @SerializedName("timeFormat")
                     val timeFormat: TimeFormat = TimeFormat.HOURS_24,
                     @SerializedName("timeOffset")
                     val timeOffset: Int = 0,
                     @SerializedName("shopSchedule")
                     val shopSchedule: ShopSchedule? = null,
                     @SerializedName("socialLinks")
                     val socialLinks: List<SocialLink> = emptyList(),
                     @SerializedName("termsOfUse")
                     val termsOfUse: TermsOfUse? = null,
                     @SerializedName("deliveryProviders")
                     val deliveryProviders: List<DeliveryProvider> = emptyList(),
                     @SerializedName("availableCurrencies")
                     val availableCurrencies: List<Currency> = emptyList())

/**
 * The brand must be there; its image names may be empty (the bundled logo is used then).
 */
fun AppConfig.isBrandValid(): Boolean = appBrand != null

/**
 * The settings are usable when both the flags and the template choice are there.
 */
fun AppConfig.isSettingsValid(): Boolean = appSettings != null && appStyle != null
