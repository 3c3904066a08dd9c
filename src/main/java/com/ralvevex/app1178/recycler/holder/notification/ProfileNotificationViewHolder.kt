/*
 * Binds a notification row: the avatar, the user's full name, the action text and a relative time
 * for the action. The view references are resolved once at construction. bind then sets all four
 * views, so a recycled row keeps no values from an earlier model.
 */
package com.ralvevex.app1178.recycler.holder.notification

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app1178.model.account.mynotoficationmodel.fullName
import com.ralvevex.app1178.util.getRelativeTime

import de.hdodenhof.circleimageview.CircleImageView

class ProfileNotificationViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val userAvatarView = root.findViewById<CircleImageView>(R.id.profile_user_avatar)
    private val userFullNameView = root.findViewById<TextView>(R.id.profile_user_full_name)
    private val actionDescriptionView = root.findViewById<TextView>(R.id.profile_action_description)
    private val actionTimeView = root.findViewById<TextView>(R.id.profile_action_time)

    fun bind(model: MyNotificationModel) {
        // Null and empty names both fall back to the local user placeholder without starting a
        // download. Otherwise the menu controller's downloader gets the name and a different
        // placeholder resource.
        if (model.userAvatarName.isNullOrEmpty()) {
            userAvatarView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(
                userAvatarView,
                model.userAvatarName!!,
                R.drawable.image_placeholder
            )
        }
        userFullNameView.text = model.fullName()
        actionDescriptionView.text = model.action
        actionTimeView.text = model.actionTime.getRelativeTime()
    }
}
