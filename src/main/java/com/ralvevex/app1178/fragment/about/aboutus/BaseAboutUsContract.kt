/*
 * Declares the contract for the about-us screen: the view gets either app details or an error from
 * a details request, and also acts as the map-ready, app-bar offset and drawer-option listener.
 */
package com.ralvevex.app1178.fragment.about.aboutus

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.about.appdetailsmodel.AppDetailsModel
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.appbar.AppBarLayout

interface BaseAboutUsContract {
    interface View: OnMapReadyCallback, AppBarLayout.OnOffsetChangedListener, OnDrawerOptionEnabled {
        fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?)
        fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * The result is not returned; it comes back through the View's success or error callback.
         */
        abstract fun requestAppDetails(appId: Int)
        abstract fun setAppSharedTrue()
    }
}
