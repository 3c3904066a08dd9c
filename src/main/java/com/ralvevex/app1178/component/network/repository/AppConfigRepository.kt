/*
 * Exposes AppConfigApi calls in two styles. The config and menu fetches return the raw Deferred,
 * and the caller awaits it and handles failures itself. The remaining calls go through runAsync or
 * runWithoutResultAsync with the caller's CoroutineContext, callbacks and the shared
 * TokenErrorHandler. Only these callback-style calls involve the TokenErrorHandler.
 */
package com.ralvevex.app1178.component.network.repository

import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.component.network.api.AppConfigApi
import com.ralvevex.app1178.model.DeviceLocationModel
import com.ralvevex.app1178.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app1178.model.push.RegisterGcmDeviceModel
import com.ralvevex.app1178.model.push.UnregisterDeviceModel
import com.ralvevex.app1178.model.settings.appconfig.AppConfig
import com.ralvevex.app1178.model.settings.menu.MenuConfig
import com.ralvevex.app1178.util.extension.runAsync
import com.ralvevex.app1178.util.extension.runWithoutResultAsync
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class AppConfigRepository(
    private val appConfigApi: AppConfigApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * There is no TokenErrorHandler or callback here; the Deferred is returned as is, so a failed
     * request surfaces only when the caller awaits it.
     */
    fun getAppConfig(appId: Int): Deferred<AppConfig> = appConfigApi.getAppConfig(appId)

    fun getMenuConfig(): Deferred<MenuConfig> = appConfigApi.menuConfig()

    /**
     * sendLocation and registerFcmDevice return the Job from runWithoutResultAsync, so the caller
     * can cancel or join it. unRegisterDevice and getAppDetails below discard whatever their call
     * returns.
     */
    fun sendLocation(deviceLocationModel: DeviceLocationModel, coroutineContext: CoroutineContext, onSuccess: () -> Unit,
                     onFailed: (Int?, String?) -> Unit): Job =
            appConfigApi.sendLocation(deviceLocationModel).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun registerFcmDevice(model: RegisterGcmDeviceModel, coroutineContext: CoroutineContext,
                          onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit): Job =
            appConfigApi.registerGcmDevice(model).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun unRegisterDevice(model: UnregisterDeviceModel, coroutineContext: CoroutineContext,
                         onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        appConfigApi.unRegisterDevice(model).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppDetails(appId: Int, coroutineContext: CoroutineContext, onSuccess: (AppDetailsModel) -> Unit,
                      onFailed: (Int?, String?) -> Unit) {
        appConfigApi.getAppDetails(appId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
