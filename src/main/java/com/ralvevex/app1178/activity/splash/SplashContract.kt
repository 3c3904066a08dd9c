/*
 * Defines how the splash screen and its presenter talk to each other. The view exposes navigation,
 * feedback and refresh callbacks and also serves as the swipe-to-refresh listener. The presenter
 * stores the app id, requests the app configuration and reacts to permission results, then calls
 * back into the view.
 */
package com.ralvevex.app1178.activity.splash

import android.app.Activity
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.settings.menu.MenuConfig

interface SplashContract {

    interface View: BaseContract, SwipeRefreshLayout.OnRefreshListener {
        fun updateColors(menuConfig: MenuConfig)
        fun startUserLocationService()
        fun startMenuActivity()
        fun startPrivateLoginActivity()
        fun showProgress(progressColor: Int)
        fun showToastMessage(message: String)
        fun showErrorMessage(@StringRes serverErrorId: Int?, serverErrorMsg: String?)
        fun cancelRefreshing()
        fun closeView()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun storeAppId(appId: Int)
        abstract fun attemptRequestAppConfig(activity: Activity, appId: Int)
        /**
         * The permission names are not passed on; the presenter works only from the request code
         * and grant results.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
    }
}
