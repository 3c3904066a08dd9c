package com.ralvevex.app1178.model.tool

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvevex.app1178.model.settings.Currency

/**
 * Keeps the currencies of the app config in SharedPreferences so the price screens can resolve a
 * stored currency id.
 */
class CurrenciesManager(private val sharedPreferences: SharedPreferences) {

    private val gson = Gson()

    val currencies: List<Currency>
        get() = sharedPreferences.getString(CURRENCIES_KEY, null)
                ?.let { gson.fromJson<List<Currency>>(it, object : TypeToken<List<Currency>>() {}.type) }
                ?: emptyList()

    /**
     * The first available currency; a blank one while the app config has brought none.
     */
    val default: Currency
        get() = currencies.firstOrNull() ?: Currency(0, "", "")

    fun store(currencies: List<Currency>) {
        sharedPreferences.edit().putString(CURRENCIES_KEY, gson.toJson(currencies)).apply()
    }

    /**
     * An id that is no longer available falls back to the default currency.
     */
    fun findById(id: Int): Currency = currencies.firstOrNull { it.id == id } ?: default

    companion object {
        private const val CURRENCIES_KEY = "AVAILABLE_CURRENCIES"
    }
}
