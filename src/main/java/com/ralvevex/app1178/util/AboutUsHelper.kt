/*
 * Wraps the app details for an about screen. It turns locations and phone numbers into plain
 * strings, asks for the call permission with a toast on denial, and opens a map for a tapped
 * address. The permission helper is created on each request, so onRequestPermissionsResult must
 * only follow requestCallPhonePermission, or the lateinit access throws.
 */
package com.ralvevex.app1178.util

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.about.Coordinates
import com.ralvevex.app1178.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app1178.util.permission.OnPermissionGrantedListener
import com.ralvevex.app1178.util.permission.PermissionHelper

class AboutUsHelper(private val appDetails: AppDetailsModel) {

    private lateinit var permissionHelper: PermissionHelper

    val simpleLocations: List<String>
        get() = appDetails.locations.map { it.address }

    val simplePhones: List<String>
        get() = appDetails.phoneNumbers.map { it.phoneNumber }

    fun getEmail(): List<String> = listOf(appDetails.email)

    fun requestCallPhonePermission(context: Context, fragment: Fragment, onGranted: OnPermissionGrantedListener) {
        val onDeniedListener = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_PHONE)
        permissionHelper = PermissionHelper(Manifest.permission.CALL_PHONE, onGranted, onDeniedListener)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun handleLocationClick(address: String, zoomLevel: Float, fragment: Fragment) {
        getLocation(address)?.let { openMapApplication(fragment, zoomLevel, it.latitude, it.longitude) }
    }

    /**
     * Matching is exact on the address string. The first match wins, and no match returns null,
     * which makes handleLocationClick do nothing.
     */
    private fun getLocation(address: String): Coordinates? = appDetails.locations.firstOrNull { it.address == address }?.coordinates
}
