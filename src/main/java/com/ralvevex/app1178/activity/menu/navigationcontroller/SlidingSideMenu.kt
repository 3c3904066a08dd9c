/*
 * Adapts a SlidingRootNav to SideMenu, so a sliding root menu is driven by the same open and close
 * calls as the drawer-based menu.
 */
package com.ralvevex.app1178.activity.menu.navigationcontroller

import com.yarolegovich.slidingrootnav.SlidingRootNav

class SlidingSideMenu(private val slidingRootNav: SlidingRootNav) : SideMenu {

    override fun isMenuOpen(): Boolean {
        return slidingRootNav.isMenuOpened
    }

    override fun setMenuOpen(isOpen: Boolean) {
        if (isOpen) {
            slidingRootNav.openMenu()
        } else {
            slidingRootNav.closeMenu()
        }
    }
}
