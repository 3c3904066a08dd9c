/*
 * Describes Retrofit calls for app configuration, menu and app-detail lookups, and for reporting
 * the device token, logout and location. The GET methods return bodies converted into model types.
 * The PUT and POST calls return the raw ResponseBody, which callers must consume or close.
 * Retrofit URL-encodes each appId and places it in the path.
 */
package com.ralvevex.app1178.component.network.api

import com.ralvevex.app1178.model.DeviceLocationModel
import com.ralvevex.app1178.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app1178.model.push.RegisterGcmDeviceModel
import com.ralvevex.app1178.model.push.UnregisterDeviceModel
import com.ralvevex.app1178.model.settings.appconfig.AppConfig
import com.ralvevex.app1178.model.settings.menu.MenuConfig
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AppConfigApi {

    @GET("Application/AppConfigV2/{appId}")
    fun getAppConfig(@Path("appId") appId: Int): Deferred<AppConfig>

    @PUT("Client/DeviceToken")
    fun registerGcmDevice(@Body model: RegisterGcmDeviceModel): Deferred<ResponseBody>

    @POST("Client/Logout")
    fun unRegisterDevice(@Body model: UnregisterDeviceModel): Deferred<ResponseBody>

    @PUT("PushTracker/Location")
    fun sendLocation(@Body model: DeviceLocationModel): Deferred<ResponseBody>

    @GET("Config/Menu")
    fun menuConfig(): Deferred<MenuConfig>

    @GET("AppDetails/AppV2/{appId}")
    fun getAppDetails(@Path("appId") appId: Int): Deferred<AppDetailsModel>
}
