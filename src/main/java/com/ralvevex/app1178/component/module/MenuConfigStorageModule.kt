/*
 * Provides one app-wide MenuConfigStorage that keeps the menu configuration and its navigation
 * items as Gson JSON strings in SharedPreferences. Both properties are decoded on first access and
 * cached through one shared ResettableLazyManager. store writes both keys and then resets the
 * manager, and disposeCache only resets it. The lookup methods scan the cached navigation item
 * list.
 */
package com.ralvevex.app1178.component.module

import android.content.SharedPreferences

import com.ralvevex.app1178.component.MenuConfigStorage
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.model.settings.menu.MenuConfig
import com.ralvevex.app1178.util.ListParameterizedType
import com.ralvevex.app1178.util.ResettableLazyManager
import com.ralvevex.app1178.util.resettableLazy
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class MenuConfigStorageModule {

    companion object {
        private const val MENU_CONFIG_PREF = "MENU_CONFIG_PREF"
        private const val NAVIGATION_ITEMS_PREF = "NAVIGATION_ITEMS_PREF"
    }

    @Provides
    @Singleton
    internal fun provideMenuConfigStorage(sharedPreferences: SharedPreferences, gson: Gson): MenuConfigStorage {

        // One manager is shared by both lazy properties, so a single reset clears menuConfig and
        // navigationItems together and they cannot drift apart.
        val resettableLazyManager = ResettableLazyManager()
        return object : MenuConfigStorage {

            // Gson returns null when no string is stored under the key, so the !! makes the first
            // read throw if nothing has been stored yet.
            override val menuConfig by resettableLazy(resettableLazyManager) { restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java)!! }

            // The decoded list is copied into a new ArrayList, so callers see a list that is
            // separate from the one Gson built.
            override val navigationItems: List<NavigationItem> by resettableLazy(resettableLazyManager) {
                val navigationItems = ArrayList<NavigationItem>()
                navigationItems.addAll(restoreJsonList(NAVIGATION_ITEMS_PREF, NavigationItem::class.java))
                navigationItems
            }

            override fun isValid(): Boolean {
                // The config is read straight from preferences rather than through menuConfig, so
                // a missing config gives false instead of the exception thrown by that property.
                return restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java) != null && navigationItems.isNotEmpty()
            }

            override fun store(menuConfig: MenuConfig) {
                // The items go under their own key as well, and navigationItems reads that key
                // rather than the config.
                storeJsonObject(menuConfig, MenuConfigStorageModule.MENU_CONFIG_PREF)
                storeJsonObject(menuConfig.navigationItems, MenuConfigStorageModule.NAVIGATION_ITEMS_PREF)
                // Cached values are reloaded from preferences on next access
                resettableLazyManager.reset()
            }

            override fun disposeCache() {
                resettableLazyManager.reset()
            }

            override fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String {
                // first throws NoSuchElementException when no item has this type, unlike
                // findNavigationItemId below.
                return navigationItems.first { it.type == type }.name
            }

            override fun findNavigationItemTitleById(itemId: Int): String {
                return navigationItems.first { it.itemId == itemId }.name
            }

            override fun findNavigationItemId(type: NavigationItem.MenuType): Int? {
                // firstOrNull gives null for an unknown type, so callers must handle a missing
                // item.
                return navigationItems.firstOrNull { it.type == type }?.itemId
            }

            private fun storeJsonObject(src: Any, key: String) {
                val menuConfig = gson.toJson(src)
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a read right after store already sees the new JSON.
                sharedPreferences.edit().putString(key, menuConfig).apply()
            }

            private fun <T> restoreJsonObject(key: String, classOfT: Class<T>): T? {
                val menuConfig = sharedPreferences.getString(key, null)
                return gson.fromJson(menuConfig, classOfT)
            }

            private fun <T> restoreJsonList(key: String, classOfT: Class<T>): List<T> {
                // The type object is passed to Gson as the target type, so each element is decoded
                // as classOfT rather than as a generic map.
                val itemsJson = sharedPreferences.getString(key, "")
                return gson.fromJson(itemsJson, ListParameterizedType(classOfT))
            }
        }
    }
}
