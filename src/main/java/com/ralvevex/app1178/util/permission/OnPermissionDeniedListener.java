/*
 * Callback run when a requested permission is refused; carries no arguments.
 */
package com.ralvevex.app1178.util.permission;

public interface OnPermissionDeniedListener {

    void onPermissionDenied();
}
