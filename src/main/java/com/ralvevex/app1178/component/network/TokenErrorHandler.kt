package com.ralvevex.app1178.component.network

import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.network.api.RefreshTokenApi
import com.ralvevex.app1178.model.eventbus.UnauthorizedReceivedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Handles a 401: the stored refresh token buys a new token pair and the HTTP client sends the failed
 * request again with it. When that fails the account is signed out and the app goes to sign-in.
 */
class TokenErrorHandler(private val refreshTokenApi: RefreshTokenApi,
                        private val accountManager: AccountManager) {

    init {
        current = this
    }

    suspend fun onUnauthorized(message: String?, onFailed: (Int?, String?) -> Unit) {
        if (accountManager.isTokenExist()) withContext(Dispatchers.IO) { refreshFor(accountManager.restoreAccessToken()) }
        onFailed(null, message)
    }

    /**
     * The HTTP client's answer to a 401 of a request sent with [sentToken]: true when a newer token is
     * stored, so the request is sent again with it. One caller at a time, so concurrent 401s spend the
     * refresh token once: those that waited find the token renewed. A failed refresh signs the user out.
     */
    @Synchronized
    fun refreshFor(sentToken: String?): Boolean {
        val stored = accountManager.restoreAccessToken()
        if (stored != sentToken) return stored != null
        val response = try {
            refreshTokenApi.refreshToken(RefreshTokenBody(accountManager.restoreRefreshToken())).execute().body()
        } catch (e: Exception) {
            Timber.d("refreshToken failed: ${e.message}")
            null
        }
        if (response == null) {
            accountManager.removeAccount()
            EventBus.getDefault().post(UnauthorizedReceivedEvent())
            return false
        }
        accountManager.storeToken(response.accessToken, response.refreshToken)
        return true
    }

    companion object {
        /** The app's handler, for the HTTP client that is built before it. */
        @Volatile
        var current: TokenErrorHandler? = null
    }
}
