/*
 * Keeps the drawer's profile header and log-out control in line with the stored account.
 * refreshUserProfile reads the account once, shows the log-out control only when an account
 * exists, and passes the account to the profile view.
 */
package com.ralvevex.app1178.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.account.acountmodel.Account
import com.ralvevex.app1178.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app1178.view.substance.SubstanceDrawerUserProfileView

class SubstanceNavigationDrawerState(
        adapter: DrawerAdapter,
        private val userProfileView: SubstanceDrawerUserProfileView?,
        logOutView: View,
        val menuController: MenuController
        ) : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        val accountManager = menuController.accountManager
        val account = accountManager.restoreAccount()

        setLogOutVisibility(account != null)
        setUserProfile(account)
    }

    /**
     * If the profile view is null, nothing is done; a null account switches the header to its
     * no-user display.
     */
    private fun setUserProfile(account: Account?) {
        userProfileView?.apply {
            if (account == null) {
                setNoUserAccount()
            } else {
                setUserAccount(account)
            }
        }
    }

}
