/*
 * Provides the app-wide AccountManager, which keeps the access token, the refresh token and the
 * Account in SharedPreferences under three package-prefixed keys, with the Account serialized to
 * JSON by Gson. Each field setter reads the stored account, changes one field and writes it back,
 * so the setters do nothing until storeAccount has saved an account once. removeAccount drops all
 * three keys together, resets the unread-message counter and posts an UpdateMenuAdapterEvent on
 * the default EventBus. Writes use apply(), which updates the in-memory preferences at once and
 * persists them to disk in the background.
 */
package com.ralvevex.app1178.component.module

import android.content.SharedPreferences
import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.stat.UnreadMessagesConfig
import com.ralvevex.app1178.model.account.acountmodel.Account
import com.ralvevex.app1178.model.eventbus.chat.UpdateMenuAdapterEvent
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus

@Module
class AccountManagerModule {

    companion object {
        private const val ACCESS_TOKEN_PREF = "com.ralvevex.app1178::ACCESS_TOKEN_PREF"
        private const val REFRESH_TOKEN_PREF = "com.ralvevex.app1178::REFRESH_TOKEN_PREF"
        private const val ACCOUNT_PREF = "com.ralvevex.app1178::ACCOUNT_PREF"
    }

    @Provides
    @Singleton
    internal fun provideAccountManager(sharedPreferences: SharedPreferences, unreadMessagesConfig: UnreadMessagesConfig, gson: Gson): AccountManager {
        return object : AccountManager {
            override fun storeToken(accessToken: String, refreshToken: String) {
                // Both tokens go through one editor so they are applied together, and a reader
                // never sees a new access token paired with the old refresh token.
                sharedPreferences.edit()
                        .putString(ACCESS_TOKEN_PREF, accessToken)
                        .putString(REFRESH_TOKEN_PREF, refreshToken).apply()
            }

            override fun restoreAccessToken(): String? {
                return sharedPreferences.getString(ACCESS_TOKEN_PREF, null)
            }

            /**
             * Unlike restoreAccessToken, this falls back to an empty string instead of null, so
             * callers get a non-null String even when no tokens are stored.
             */
            override fun restoreRefreshToken(): String {
                return sharedPreferences.getString(REFRESH_TOKEN_PREF, null) ?: ""
            }

            override fun setAccountUserName(firstName: String, lastName: String) {
                val account = restoreAccount()
                if (account != null) {
                    account.firstName = firstName
                    account.lastName = lastName
                    storeAccount(account)
                }
            }

            override fun setAccountEmail(email: String) {
                val account = restoreAccount()
                if (account != null) {
                    account.email = email
                    storeAccount(account)
                }
            }

            override fun setAccountPhoneNumber(phoneNumber: String) {
                val account = restoreAccount()
                if (account != null) {
                    account.phoneNumber = phoneNumber
                    storeAccount(account)
                }
            }

            override fun storeAccount(account: Account) {
                val json = gson.toJson(account)
                sharedPreferences.edit().putString(ACCOUNT_PREF, json).apply()
            }

            /**
             * Checks only the access-token key, so it becomes true after storeToken and false
             * after removeAccount.
             */
            override fun isTokenExist(): Boolean {
                return sharedPreferences.contains(ACCESS_TOKEN_PREF)
            }

            override fun isAccountExist(): Boolean {
                return sharedPreferences.contains(ACCOUNT_PREF)
            }

            override fun restoreAccount(): Account? {
                // When no account is stored, this passes null to Gson, which returns null, and
                // that null is the case the setters test for.
                val json = sharedPreferences.getString(ACCOUNT_PREF, null)
                return gson.fromJson<Account>(json, Account::class.java)
            }

            override fun removeAccount() {
                sharedPreferences.edit()
                        .remove(ACCESS_TOKEN_PREF)
                        .remove(REFRESH_TOKEN_PREF)
                        .remove(ACCOUNT_PREF)
                        .apply()
                unreadMessagesConfig.clearUnreadCounter()

                EventBus.getDefault().post(UpdateMenuAdapterEvent())
            }
        }
    }

}
