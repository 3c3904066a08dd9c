/*
 * Describes what the menu host exposes to screens and helpers on top of BaseContract: its
 * activity, its navigation and popup services, action-bar setup, device-token callbacks and
 * permission requests.
 */
package com.ralvevex.app1178.activity.menu

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.util.permission.PermissionHelper
import com.ralvevex.app1178.util.popup.PopupService

interface MenuController : BaseContract {
    fun initActionBar(toolbar: Toolbar)
    val navigationController: NavigationController
    val popupService: PopupService
    val activity: AppCompatActivity
    fun onRegisterDeviceToken()
    fun onUnregisterDeviceToken()
    fun requestPermission(permissionHelper: PermissionHelper)
}
