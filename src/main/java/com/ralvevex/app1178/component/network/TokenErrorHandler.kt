package com.ralvevex.app1178.component.network

import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.network.api.RefreshTokenApi
import com.ralvevex.app1178.model.eventbus.UnauthorizedReceivedEvent
import kotlinx.coroutines.CancellationException
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Handles a 401: the stored refresh token buys a new token pair, so the user's next request is
 * authorized again. When that fails the account is signed out and the app goes to sign-in.
 * The failed request itself is reported through onFailed either way.
 */
class TokenErrorHandler(private val refreshTokenApi: RefreshTokenApi,
                        private val accountManager: AccountManager) {

    suspend fun onUnauthorized(message: String?, onFailed: (Int?, String?) -> Unit) {
        if (accountManager.isTokenExist() && !refreshToken()) {
            accountManager.removeAccount()
            EventBus.getDefault().post(UnauthorizedReceivedEvent())
        }
        onFailed(null, message)
    }

    private suspend fun refreshToken(): Boolean {
        val refreshToken = accountManager.restoreRefreshToken() ?: return false
        return try {
            val response = refreshTokenApi.refreshToken(RefreshTokenBody(refreshToken)).await()
            accountManager.storeToken(response.accessToken, response.refreshToken)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.d("refreshToken failed: ${e.message}")
            false
        }
    }
}
