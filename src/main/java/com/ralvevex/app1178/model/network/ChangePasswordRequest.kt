/*
 * Request body for changing the password, sending the current password together with the new one.
 */
package com.ralvevex.app1178.model.network

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(@SerializedName("currentPassword")
                                 val currentPassword: String,
                                 @SerializedName("newPassword")
                                 val newPassword: String)
