/*
 * JSON body TokenErrorHandler sends to renew tokens: one refreshToken field.
 */
package com.ralvevex.app1178.component.network

import com.google.gson.annotations.SerializedName

data class RefreshTokenBody(@SerializedName("refreshToken")
                            val refreshToken: String)
