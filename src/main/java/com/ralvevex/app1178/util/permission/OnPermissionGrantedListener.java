/*
 * Callback run when a requested permission is allowed; carries no arguments.
 */
package com.ralvevex.app1178.util.permission;

public interface OnPermissionGrantedListener {

    void onPermissionGranted();
}
