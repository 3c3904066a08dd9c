/*
 * Gson model that pairs a device id with a latitude and a longitude; the JSON keys match the
 * property names.
 */
package com.ralvevex.app1178.model

import com.google.gson.annotations.SerializedName

data class DeviceLocationModel(@SerializedName("deviceId")
                               val deviceId: String,
                               @SerializedName("latitude")
                               val latitude: Double,
                               @SerializedName("longitude")
                               val longitude: Double)
