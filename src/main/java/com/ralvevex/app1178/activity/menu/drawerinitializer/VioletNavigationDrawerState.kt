/*
 * Drawer state for the violet layout, passing the adapter and logout view to the base state.
 */
package com.ralvevex.app1178.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.adapter.drawer.DrawerAdapter

class VioletNavigationDrawerState(
        adapter: DrawerAdapter?,
        logOutView: View,
        val menuController: MenuController
) : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        // The logout view is shown only when restoreAccount returns an account.
        setLogOutVisibility(menuController.accountManager.restoreAccount() != null)
    }
}
