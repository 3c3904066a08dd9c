/*
 * Creates the single TokenErrorHandler from the refresh API and the account manager. The return
 * type is inferred, so Dagger binds it as TokenErrorHandler.
 */
package com.ralvevex.app1178.component.module

import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.component.network.api.RefreshTokenApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class TokenErrorHandlerModule {

    @Provides
    @Singleton
    internal fun providesTokenErrorHandler(api: RefreshTokenApi, accountManager: AccountManager) =
            TokenErrorHandler(api, accountManager)

}
