/*
 * Request body that registers a device for push messages: its push registrationId together with a
 * deviceId.
 */
package com.ralvevex.app1178.model.push

import com.google.gson.annotations.SerializedName

data class RegisterGcmDeviceModel(@SerializedName("registrationId")
                                  val registrationId: String,
                                  @SerializedName("deviceId")
                                  val deviceId: String)
