package com.ralvevex.app1178.component.network.api

import com.ralvevex.app1178.component.network.RefreshTokenBody
import com.ralvevex.app1178.model.network.AccessTokenResponseModel
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshTokenApi {

    /**
     * Returns the same AccessTokenResponseModel type as login and register.
     */
    @POST("account/App/RefreshToken")
    fun refreshToken(@Body request: RefreshTokenBody): Deferred<AccessTokenResponseModel>
}
