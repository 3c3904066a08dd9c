/*
 * Request body asking for a password reset for an email in the app given by appId.
 */
package com.ralvevex.app1178.model.network

import com.google.gson.annotations.SerializedName

data class ForgetPasswordRequest(@SerializedName("email")
                                 val email: String,
                                 @SerializedName("appId")
                                 val appId: Int)
