/*
 * Requests the camera permission for a fragment and shows the given string as an error toast if it
 * is denied. The PermissionHelper built for the request is kept until a result is forwarded and is
 * then cleared, so each request is answered once.
 */
package com.ralvevex.app1178.util.picker

import android.Manifest

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.ralvevex.app1178.util.permission.OnPermissionGrantedListener
import com.ralvevex.app1178.util.permission.PermissionHelper

class CameraPermissionHelper : AbstractPermissionHelper() {

    override fun requestPermission(fragment: Fragment,
                                   onPermissionGrantedListener: OnPermissionGrantedListener,
                                   @StringRes deniedPermissionMessageId: Int) {

        // Throws if the fragment has no context.
        val context = fragment.context!!
        val deniedListener = PermissionHelper.createToastOnDeniedListener(context, deniedPermissionMessageId)
        permissionHelper = PermissionHelper(Manifest.permission.CAMERA,
                onPermissionGrantedListener, deniedListener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // With no pending request there is nothing to notify, so the result is ignored.
        permissionHelper ?: return

        permissionHelper!!.onRequestPermissionsResult(requestCode, grantResults)
        // Cleared after any forwarded result, including one with a different request code that the
        // inner helper ignored.
        permissionHelper = null
    }
}
