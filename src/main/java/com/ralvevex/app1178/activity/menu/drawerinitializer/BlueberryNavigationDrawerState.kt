/*
 * Keeps the drawer adapter and log-out view, and shows the log-out view only while an account
 * exists.
 */
package com.ralvevex.app1178.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.adapter.drawer.DrawerAdapter

class BlueberryNavigationDrawerState(
    adapter: DrawerAdapter,
    logOutView: View,
    val menuController: MenuController
) : BaseNavigationDrawerState(
    adapter,
    logOutView
) {
    /**
     * Each call rereads the account state.
     */
    override fun refreshUserProfile() {
        val isExist = menuController.accountManager.isAccountExist
        setLogOutVisibility(isExist)
    }
}
