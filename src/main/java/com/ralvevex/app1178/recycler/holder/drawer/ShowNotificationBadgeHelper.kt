/*
 * Shows or hides a drawer row's unread badge, and fills in its count and colors when it is shown.
 */
package com.ralvevex.app1178.recycler.holder.drawer

import androidx.annotation.ColorInt

import com.ralvevex.app1178.model.DrawerItem
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.util.extension.android.isVisible
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.NotificationBadgeView

fun showNotificationBadgeIfNeed(
    item: DrawerItem,
    @ColorInt brandColor: Int,
    @ColorInt textColor: Int,
    notificationBadgeView: NotificationBadgeView
) {
    val counter = item.counter
    // Only chat items with a positive count get a badge: a CHAT item with count 3 shows "3", while
    // count 0 or any other type hides it.
    val isVisible = (item.type == NavigationItem.MenuType.CHAT && counter > 0)
    notificationBadgeView.setVisible(isVisible)

    // The count and colors are set only for a visible badge, so a hidden badge keeps whatever it
    // last showed.
    if (notificationBadgeView.isVisible) {
        notificationBadgeView.setNotificationCount(counter)
        notificationBadgeView.setBadgeColor(brandColor)
        notificationBadgeView.setTextColor(textColor)
    }
}
