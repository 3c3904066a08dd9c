/*
 * Lets callers read and set menu visibility without knowing which navigation widget backs it.
 */
package com.ralvevex.app1178.activity.menu.navigationcontroller

interface SideMenu {

    fun isMenuOpen(): Boolean

    fun setMenuOpen(isOpen: Boolean)
}
