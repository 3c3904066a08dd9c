/*
 * Request body naming the push registrationId to unregister.
 */
package com.ralvevex.app1178.model.push

import com.google.gson.annotations.SerializedName

data class UnregisterDeviceModel(@SerializedName("registrationId")
                                 val registrationId: String)
