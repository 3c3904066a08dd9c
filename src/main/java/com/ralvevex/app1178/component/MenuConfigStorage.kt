/*
 * Contract for caching a menu configuration and looking up its navigation items by type or by id.
 * Only the type-to-id lookup is nullable; both title lookups return a non-null String.
 */
package com.ralvevex.app1178.component

import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.model.settings.menu.MenuConfig

interface MenuConfigStorage {
    fun store(menuConfig: MenuConfig)
    fun disposeCache()
    fun isValid(): Boolean

    val menuConfig: MenuConfig

    val navigationItems: List<NavigationItem>
    fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String
    fun findNavigationItemId(type: NavigationItem.MenuType): Int?
    fun findNavigationItemTitleById(itemId: Int): String
}
