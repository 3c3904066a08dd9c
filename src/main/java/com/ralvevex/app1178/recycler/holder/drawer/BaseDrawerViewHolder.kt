/*
 * Base holder for drawer rows: bind sets the title, makes a row click run the item's listener, and
 * shows the chat badge in colors each subclass defines through backgroundColor and textColor.
 */
package com.ralvevex.app1178.recycler.holder.drawer

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.DrawerItem
import com.ralvevex.app1178.view.NotificationBadgeView

abstract class BaseDrawerViewHolder(itemView: View, protected val brandColor: Int) : RecyclerView.ViewHolder(itemView) {
    private val drawerItemView: TextView = itemView.findViewById(R.id.item_text)
    private val notificationBadgeView: NotificationBadgeView = itemView.findViewById(R.id.notification_badge_view)

    @get:ColorInt
    abstract val backgroundColor: Int
    @get:ColorInt
    abstract val textColor: Int

    @CallSuper
    open fun bind(drawerItem: DrawerItem) {
        // The row's background color becomes the badge fill and its text color the badge text, so
        // the badge matches the subclass theme.
        showNotificationBadgeIfNeed(drawerItem, backgroundColor, textColor, notificationBadgeView)
        drawerItemView.text = drawerItem.title
        itemView.setOnClickListener { drawerItem.onClickedListener.run() }
    }
}
