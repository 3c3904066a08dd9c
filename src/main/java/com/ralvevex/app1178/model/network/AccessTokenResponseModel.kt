package com.ralvevex.app1178.model.network

import com.google.gson.annotations.SerializedName

/**
 * The OAuth token answer, whose keys are snake_case by the OAuth standard.
 */
data class AccessTokenResponseModel(@SerializedName("access_token")
                                    val accessToken: String,
                                    @SerializedName("refresh_token")
                                    val refreshToken: String)
