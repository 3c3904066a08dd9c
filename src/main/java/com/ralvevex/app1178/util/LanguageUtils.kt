package com.ralvevex.app1178.util

import android.content.Context
import android.telephony.TelephonyManager
import com.ralvevex.app1178.model.settings.AccountLanguage
import java.util.Locale

/**
 * The languages the device knows, each named in itself, e.g. "fr" - "français".
 */
fun getLanguageCodes(): List<AccountLanguage> =
        Locale.getAvailableLocales().map { it.language }.filter { it.isNotEmpty() }.distinct().sorted()
                .map { AccountLanguage(it, Locale(it).getDisplayLanguage(Locale(it))) }

/**
 * The language with this short name, else the first one.
 */
fun getLanguageByShortName(shortName: String, languages: List<AccountLanguage>): AccountLanguage =
        languages.firstOrNull { it.languageShortName == shortName } ?: languages.first()

/**
 * Country codes to their names in the device language, ordered by name.
 */
fun getCountries(): Map<String, String> =
        Locale.getISOCountries().associateWith { Locale("", it).displayCountry }
                .entries.sortedBy { it.value }.associateTo(LinkedHashMap()) { it.key to it.value }

fun getCountryCode(countryName: String): String =
        getCountries().entries.firstOrNull { it.value == countryName }?.key ?: ""

fun getCountryName(countryCode: String?): String = Locale("", countryCode.orEmpty()).displayCountry

/**
 * The SIM's country code, else the device locale's.
 */
fun getUserCountry(context: Context): String {
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    return telephonyManager?.simCountryIso?.takeIf { it.isNotEmpty() }?.toUpperCase(Locale.US)
            ?: Locale.getDefault().country
}
