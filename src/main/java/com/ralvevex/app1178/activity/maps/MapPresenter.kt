/*
 * Drives the pick-location flow for a MapContract.View. It requests coarse and fine location
 * permission. On grant it reveals the root view and asks MyLocationHelper for the device location;
 * on denial it shows a toast and closes the screen. Received coordinates move the camera only in
 * pick mode, and each address lookup is passed straight back to the view.
 */
package com.ralvevex.app1178.activity.maps

import android.Manifest
import android.app.Activity
import android.content.Context
import com.ralvevex.app1178.util.MyLocationHelper
import com.ralvevex.app1178.util.permission.OnPermissionDeniedListener
import com.ralvevex.app1178.util.permission.OnPermissionGrantedListener
import com.ralvevex.app1178.util.permission.PermissionHelper
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber

class MapPresenter(private val mView: MapContract.View,
                   private val mContext: Context) : MapContract.Presenter(), MyLocationHelper.MyLocationListener {

    companion object {
        private val REQUIRED_PERMISSIONS = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Created on each attemptRequestLocation call and kept so that permission results forwarded by
     * the activity reach the same listeners. Before the first call it is null, and results are
     * ignored.
     */
    private var mPermissionHelper: PermissionHelper? = null

    override fun attemptRequestLocation(activity: Activity) {
        val grantedListener = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                Timber.d("attemptRequestLocation permission granted")

                mView.showRootView()
                requestMyLocation()
            }
        }
        val deniedListener = object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                Timber.d("attemptRequestLocation permission denied")
                mView.showPermissionToast()
                mView.goBack()
            }
        }
        mPermissionHelper = PermissionHelper(REQUIRED_PERMISSIONS, grantedListener, deniedListener)
        mPermissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        mPermissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * MyLocationHelper returns the address string directly, and it is handed to the view within
     * this same call.
     */
    override fun getAddressFromCoordinates(latLng: LatLng) {
        mView.onGetAddressSuccess(MyLocationHelper.getCompleteAddressString(mContext, latLng))
    }

    private fun requestMyLocation() {
        MyLocationHelper.requestMyLocation(mContext, this)
    }

    /**
     * Ignored in show mode so the passed-in location stays centred.
     */
    override fun onLocationReceived(latitude: Double, longitude: Double) {
        val latLng = LatLng(latitude, longitude)
        Timber.d("Location = lat(%s), lng(%s)", latitude, longitude)
        if (mView.isPickLocation()) {
            mView.showCurrentLocation(latLng, true)
        }
    }

    /**
     * Only logs and notifies the view; the camera and currentLocation keep their previous values.
     */
    override fun onLocationReceivedError(eMsg: String) {
        Timber.e("onLocationReceivedError: %s", eMsg)
        mView.showLocationError()
    }
}
