/*
 * Asks the user of a fragment for write-external-storage permission and passes the answer back.
 * requestPermission builds a PermissionHelper that holds the caller's grant listener and a denial
 * listener showing the given message as a toast. It stores that helper in the inherited
 * permissionHelper field and starts the request, and onRequestPermissionsResult hands the result
 * to the stored helper.
 */
package com.ralvevex.app1178.util.picker

import android.Manifest
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.util.permission.OnPermissionDeniedListener
import com.ralvevex.app1178.util.permission.OnPermissionGrantedListener
import com.ralvevex.app1178.util.permission.PermissionHelper

class WriteStoragePermissionHelper : AbstractPermissionHelper() {

    override fun requestPermission(fragment: Fragment, onPermissionGrantedListener: OnPermissionGrantedListener,
                                   @StringRes deniedPermissionMessageId: Int) {
        val onDeniedPermissionListener: OnPermissionDeniedListener =
                PermissionHelper.createToastOnDeniedListener(fragment.context!!, deniedPermissionMessageId)
        permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, onPermissionGrantedListener,
                onDeniedPermissionListener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            // Clearing the field makes any later result a no-op until requestPermission runs
            // again.
            permissionHelper = null
        }
    }
}
