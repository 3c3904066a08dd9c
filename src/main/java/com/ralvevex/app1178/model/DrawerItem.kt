package com.ralvevex.app1178.model

import androidx.annotation.DrawableRes
import com.ralvevex.app1178.model.settings.NavigationItem

/**
 * A side-menu row. type is null for rows that are not server menu items (back to admin);
 * counter is the unread badge, -1 for none.
 */
data class DrawerItem(@DrawableRes val iconId: Int?,
                      val title: String,
                      val type: NavigationItem.MenuType?,
                      val itemId: Int,
                      var counter: Int,
                      val onClickedListener: Runnable) {

    /**
     * The drawer initializers name the arguments in two ways.
     */
    companion object {
        operator fun invoke(icon: Int, title: String, type: NavigationItem.MenuType, itemId: Int,
                            unreadCount: Int, runnable: Runnable) =
                DrawerItem(icon, title, type, itemId, unreadCount, runnable)

        operator fun invoke(iconRes: Int?, text: String, menuType: NavigationItem.MenuType?, itemId: Int,
                            unreadCount: Int, action: Runnable) =
                DrawerItem(iconRes, text, menuType, itemId, unreadCount, action)
    }
}
