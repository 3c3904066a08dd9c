/*
 * Adapts a drawer layout to SideMenu, treating the drawer at the start edge (left or right,
 * depending on layout direction) as the menu for both the open check and toggling.
 */
package com.ralvevex.app1178.activity.menu.navigationcontroller

import androidx.core.view.GravityCompat
import com.ralvevex.app1178.view.navigationdrawer.AnimationSpeedDrawerLayout

class DrawerSideMenu(private val drawerLayout: AnimationSpeedDrawerLayout) : SideMenu {

    override fun isMenuOpen(): Boolean {
        return drawerLayout.isDrawerOpen(GravityCompat.START)
    }

    override fun setMenuOpen(isOpen: Boolean) {
        if (isOpen) {
            drawerLayout.openDrawer(GravityCompat.START)
        } else {
            drawerLayout.closeDrawer(GravityCompat.START)
        }
    }
}
