/*
 * Defines the two sides of the map screen. The View is also the map-ready callback and renders
 * camera moves, addresses, errors and exit. The Presenter handles location permission, device
 * location and address lookup for it.
 */
package com.ralvevex.app1178.activity.maps

import android.app.Activity
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

interface MapContract {

    interface View : OnMapReadyCallback {

        fun isPickLocation(): Boolean

        fun showRootView()

        fun showPermissionToast()

        fun showCurrentLocation(latLng: LatLng, isZoom: Boolean)

        fun showLocationError()

        fun onGetAddressSuccess(address: String)

        fun goBack()

    }

    abstract class Presenter : BasePresenter() {
        abstract fun attemptRequestLocation(activity: Activity)

        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

        abstract fun getAddressFromCoordinates(latLng: LatLng)
    }
}
