/*
 * Checks and requests Android runtime permissions for one or more permissions on behalf of a
 * fragment or activity. If every permission is already held, the granted listener fires at once.
 * Otherwise the system request goes out, and the host must forward its result to
 * onRequestPermissionsResult, which chooses the granted or denied listener from the grant array.
 * Both listeners are optional. The companion adds a single-permission check and a denied listener
 * that shows an error toast.
 */
package com.ralvevex.app1178.util.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ralvevex.app1178.util.toast.showErrorToast

class PermissionHelper {

    private val mPermissions: Array<String>
    private val mOnPermissionGrantedListener: OnPermissionGrantedListener?
    private val mOnPermissionDeniedListener: OnPermissionDeniedListener?

    companion object {
        // Every instance requests with this same code, and onRequestPermissionsResult filters only
        // on it.
        private const val REQUEST_CODE = 1000

        fun isPermissionGranted(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(context, permission) ==
                        PackageManager.PERMISSION_GRANTED
        }

        fun createToastOnDeniedListener(context: Context, textId: Int): OnPermissionDeniedListener {
            return object : OnPermissionDeniedListener {
                override fun onPermissionDenied() {
                    showErrorToast(context, textId)
                }
            }
        }
    }

    /**
     * The single-permission form wraps the permission in a one-element array and delegates to the
     * array constructor.
     */
    constructor(permission: String,
                onPermissionGrantedListener: OnPermissionGrantedListener?,
                onPermissionDeniedListener: OnPermissionDeniedListener?) : this(arrayOf(permission), onPermissionGrantedListener, onPermissionDeniedListener) {}

    constructor(mPermissions: Array<String>,
                mOnPermissionGrantedListener: OnPermissionGrantedListener?,
                mOnPermissionDeniedListener: OnPermissionDeniedListener?) {

        this.mPermissions = mPermissions
        this.mOnPermissionGrantedListener = mOnPermissionGrantedListener
        this.mOnPermissionDeniedListener = mOnPermissionDeniedListener
    }

    fun attemptRequestPermissions(fragment: Fragment) {
        if (!arePermissionsGranted(fragment.context)) {
            // Fragment.requestPermissions sends the outcome to the fragment's own
            // onRequestPermissionsResult, so the fragment must pass it on to this helper.
            fragment.requestPermissions(mPermissions, PermissionHelper.Companion.REQUEST_CODE)
        } else {
            mOnPermissionGrantedListener?.onPermissionGranted()
        }
    }

    fun attemptRequestPermissions(activity: Activity) {
        if (!arePermissionsGranted(activity)) {
            ActivityCompat.requestPermissions(activity, mPermissions,
                    PermissionHelper.Companion.REQUEST_CODE)
        } else {
            mOnPermissionGrantedListener?.onPermissionGranted()
        }
    }

    /**
     * Returns false at the first permission that is not granted, and true for an empty array. A
     * null context, as from a fragment with no context, throws at the !! before any check.
     */
    private fun arePermissionsGranted(context: Context?): Boolean {
        for (p in mPermissions) {
            if (ContextCompat.checkSelfPermission(context!!, p) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    /**
     * Results carrying any other request code are dropped without calling either listener.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == PermissionHelper.Companion.REQUEST_CODE) {
            if (allGranted(grantResults)) {
                mOnPermissionGrantedListener?.onPermissionGranted()
            } else {
                mOnPermissionDeniedListener?.onPermissionDenied()
            }
        }
    }

    private fun allGranted(grantResults: IntArray): Boolean {
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        // An empty grant array, which the platform delivers when a request is interrupted, counts
        // as denied: the loop is skipped, size 0 gives false, and the denied listener runs.
        return grantResults.size > 0
    }
}
