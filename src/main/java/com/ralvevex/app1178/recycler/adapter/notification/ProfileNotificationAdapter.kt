/*
 * Shows MyNotificationModel entries with the same pattern. setNotification swaps the backing list,
 * and each ProfileNotificationViewHolder row is inflated from item_my_notification and bound to
 * one model, with access to the MenuController.
 */
package com.ralvevex.app1178.recycler.adapter.notification

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app1178.recycler.holder.notification.ProfileNotificationViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class ProfileNotificationAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ProfileNotificationViewHolder>() {

    /**
     * Both onBindViewHolder and getItemCount read this list, so it should change only through
     * setNotification, which refreshes the whole view after each change.
     */
    private val notifications = mutableListOf<MyNotificationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileNotificationViewHolder {
        return ProfileNotificationViewHolder(parent.inflate(R.layout.item_my_notification), menuController)
    }

    override fun onBindViewHolder(holder: ProfileNotificationViewHolder, position: Int) {
        holder.bind(notifications[position])
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    /**
     * The list is cleared first, so an empty list empties the view and repeating a call does not
     * duplicate rows.
     */
    fun setNotification(modelList: List<MyNotificationModel>) {
        notifications.clear()
        notifications.addAll(modelList)
        notifyDataSetChanged()
    }
}
