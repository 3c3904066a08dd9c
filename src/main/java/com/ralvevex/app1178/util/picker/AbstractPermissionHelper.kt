/*
 * Defines the contract for a helper that starts a permission request from a fragment and later
 * takes the forwarded result, keeping the active PermissionHelper in a public mutable property
 * between those two calls.
 */
package com.ralvevex.app1178.util.picker

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.ralvevex.app1178.util.permission.OnPermissionGrantedListener
import com.ralvevex.app1178.util.permission.PermissionHelper

abstract class AbstractPermissionHelper {

    var permissionHelper: PermissionHelper? = null

    abstract fun requestPermission(fragment: Fragment,
                                   onPermissionGrantedListener: OnPermissionGrantedListener,
                                   @StringRes deniedPermissionMessageId: Int)

    abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
}
