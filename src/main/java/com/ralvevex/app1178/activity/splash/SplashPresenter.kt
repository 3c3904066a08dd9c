/*
 * Runs the splash flow by first requesting storage and location permissions, then fetching the
 * menu and app configuration together whether or not the permissions were granted. The
 * configuration is validated and stored, any brand images missing on disk are downloaded one at a
 * time, and the flow then routes to the login or menu screen. Dependencies are taken from the
 * activity once, at construction. Permission results must be passed back through
 * onRequestPermissionsResult to the helper created in attemptRequestAppConfig. Both coroutine jobs
 * are cancelled in onDestroy.
 */
package com.ralvevex.app1178.activity.splash

import android.Manifest
import android.app.Activity
import com.ralvevex.app1178.AppIdStorage
import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.component.AppConfigStorage
import com.ralvevex.app1178.component.MenuConfigStorage
import com.ralvevex.app1178.component.network.repository.AppConfigRepository
import com.ralvevex.app1178.component.network.repository.FileRepository
import com.ralvevex.app1178.model.settings.appbrand.localImagePath
import com.ralvevex.app1178.model.settings.appbrand.localWatermark
import com.ralvevex.app1178.model.settings.appconfig.AppConfig
import com.ralvevex.app1178.model.settings.appconfig.isBrandValid
import com.ralvevex.app1178.model.settings.appconfig.isSettingsValid
import com.ralvevex.app1178.model.settings.menu.MenuConfig
import com.ralvevex.app1178.util.writeResponseBodyToDisk
import com.ralvevex.app1178.util.extension.zip
import com.ralvevex.app1178.util.permission.OnPermissionDeniedListener
import com.ralvevex.app1178.util.permission.OnPermissionGrantedListener
import com.ralvevex.app1178.util.permission.PermissionHelper
import java.io.File
import kotlinx.coroutines.Job
import okhttp3.ResponseBody
import timber.log.Timber

class SplashPresenter(val activity: SplashActivity) : SplashContract.Presenter() {

    companion object {
        /**
         * Requested together; only a full grant starts the location service, but a denial still
         * goes on to fetch the configuration.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * The activity itself implements the view contract, so view and activity are the same object.
     */
    private val view: SplashContract.View = activity
    private val fileRepository: FileRepository = activity.fileRepository
    private val appConfigRepository: AppConfigRepository = activity.appConfigRepository
    private val appConfigStorage: AppConfigStorage = activity.appConfigStorage
    private val menuConfigStorage: MenuConfigStorage = activity.menuConfigStorage
    private val appIdStorage: AppIdStorage = activity.appIdStorage
    private val accountManager: AccountManager = activity.accountManager
    /**
     * Job handles are kept so onDestroy can cancel requests still running; each new request
     * overwrites the previous handle.
     */
    private var imageDownloaderJob: Job? = null
    private var appConfigJob: Job? = null
    /**
     * Stays null until attemptRequestAppConfig runs; until then, permission results are ignored.
     */
    private var permissionHelper: PermissionHelper? = null

    override fun storeAppId(appId: Int) {
        appIdStorage.store(appId)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // Cancels only jobs not already cancelled; a job that was never started is skipped by the
        // null check.
        imageDownloaderJob?.let { if (!it.isCancelled) imageDownloaderJob?.cancel() }
        appConfigJob?.let { if (!it.isCancelled) appConfigJob?.cancel() }
    }

    override fun attemptRequestAppConfig(activity: Activity, appId: Int) {
        Timber.d("attemptRequestAppConfig")
        // The helper is kept in a field because the system delivers the permission result later,
        // through onRequestPermissionsResult.
        permissionHelper = PermissionHelper(REQUIRED_PERMISSIONS, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                view.startUserLocationService()
                requestAppConfig(appId)
            }
        }, object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                requestAppConfig(appId)
            }
        })
        permissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestAppConfig(appId: Int) {
        Timber.d("requestAppConfig")
        // The success callback receives both results as a Pair with the menu first; any failure
        // goes to the error callback with a code and message instead.
        appConfigJob = zip(coroutineContext,
                appConfigRepository.getMenuConfig(),
                appConfigRepository.getAppConfig(appId),
                { response ->
                    handleAppConfigResponse(response)
                },
                { errorCode, errorMessage ->
                    view.cancelRefreshing()
                    view.showErrorMessage(errorCode, errorMessage)
                })
    }

    private fun handleAppConfigResponse(response: Pair<MenuConfig, AppConfig?>) {
        val menuConfig = response.first
        Timber.d("handleAppConfigResponse $menuConfig!!")
        // An empty navigation list stops the flow before anything is stored, leaving the user on
        // the splash screen.
        if (menuConfig.navigationItems.isEmpty()) {
            view.cancelRefreshing()
            view.showToastMessage("Menu config is wrong")
            return
        }
        // Stored before going on, because requestImageDownloading later reads the stored menu
        // config for its progress colour.
        menuConfigStorage.store(menuConfig)
        view.updateColors(menuConfig)
        onAppConfigReceived(response.second)
    }

    private fun onAppConfigReceived(appConfig: AppConfig?) {
        // A null config ends the splash by closing the view, with no further steps.
        if (appConfig == null) {
            view.showToastMessage("This application doesn't exist")
            view.closeView()
            return
        }
        view.cancelRefreshing()
        // The brand and settings checks each stop the flow without storing the config.
        if (!appConfig.isBrandValid()) {
            view.showToastMessage("The application brand wasn't set up")
            return
        }
        if (!appConfig.isSettingsValid()) {
            view.showToastMessage("The application settings is invalid")
            return
        }
        // The config must be stored first, because attemptImageDownloading reads the brand from
        // storage and not from this argument.
        appConfigStorage.store(appConfig)
        attemptImageDownloading()
    }

    // Downloads the brand image, then the watermark, before moving on
    private fun attemptImageDownloading() {
        Timber.d("attemptImageDownloading")
        val appBrand = appConfigStorage.getAppBrand()
        // For example, if the brand image is named but not on disk, it is downloaded; after a
        // successful write this method runs again and now finds it, then checks the watermark in
        // the same way, and proceeds once neither is missing.
        if (!appBrand.imageName.isNullOrEmpty() && !isLocalImageExist(appBrand.localImagePath(activity))) {
            downloadImage(appBrand.imageName)
        } else if (!appBrand.watermark.isNullOrEmpty() && !isLocalImageExist(appBrand.localWatermark(activity))) {
            downloadImage(appBrand.watermark)
        } else {
            startNextActivity()
        }
    }

    private fun startNextActivity() {
        // A private app with no stored account goes to login; every other case goes to the menu.
        if (appConfigStorage.isPrivateApp() && !accountManager.isAccountExist()) {
            view.startPrivateLoginActivity()
        } else {
            view.startMenuActivity()
        }
    }

    private fun isLocalImageExist(localPath: String?): Boolean {
        // A null or empty path counts as missing.
        return !localPath.isNullOrEmpty() && File(localPath).exists()
    }

    private fun downloadImage(imageName: String?) {
        Timber.d("downloadImage <$imageName>")
        // Without write permission, the image is not downloaded and the flow moves straight on.
        if (PermissionHelper.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestImageDownloading(imageName)
        } else {
            startNextActivity()
        }
    }

    private fun requestImageDownloading(imageName: String?) {
        Timber.d("requestImageDownloading")
        val color = menuConfigStorage.menuConfig.parsedColor()
        view.showProgress(color)
        // The non-null assertion holds because attemptImageDownloading only passes names it has
        // checked are non-empty.
        imageDownloaderJob = fileRepository.downloadImage(imageName!!, coroutineContext,
                { response: ResponseBody ->
                    view.cancelRefreshing()
                    // A failed write (null) moves on, so the same image is not fetched again.
                    if (activity.writeResponseBodyToDisk(imageName, response) != null) attemptImageDownloading() else startNextActivity()
                },
                { errorCode, errorMessage ->
                    view.cancelRefreshing()
                    view.showErrorMessage(errorCode, errorMessage)
                    // A download error still moves on, so a failed image never blocks the app.
                    startNextActivity()
                })
    }
}
