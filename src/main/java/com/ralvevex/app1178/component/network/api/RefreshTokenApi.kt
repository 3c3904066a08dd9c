package com.ralvevex.app1178.component.network.api

import com.ralvevex.app1178.component.network.RefreshTokenBody
import com.ralvevex.app1178.model.network.AccessTokenResponseModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshTokenApi {

    /**
     * Returns the same AccessTokenResponseModel type as login and register. A plain Call, run on the
     * thread of the request that got the 401.
     */
    @POST("account/App/RefreshToken")
    fun refreshToken(@Body request: RefreshTokenBody): Call<AccessTokenResponseModel>
}
