/*
 * Styles and tints the bubble, loads the sender avatar with a placeholder and shows the message
 * time. Avatar taps open a profile only for CLIENT owners. A tap on the bubble posts the
 * location's coordinates object to the default EventBus, leaving the reaction to whatever
 * subscriber is registered. Subclasses overriding bind must call it.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.chat.MemberType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.getDefaultTime
import com.ralvevex.app1178.util.setupMessageBackground
import org.greenrobot.eventbus.EventBus

/**
 * A location sent by another member: its address in a bubble that opens the map when tapped.
 */
abstract class BaseSomebodyLocationMessageViewHolder(root: View,
                                                     protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        // Tints the background the setup call above left, so these two lines must stay in this
        // order.
        messageContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // No location gives an empty address.
        addressTv.text = model.location?.address
        messageDateTv.text = getDefaultTime(model.createdOn)
        messageContainer.setOnClickListener {
            // Nothing is posted when the location or its coordinates are missing.
            model.location?.coordinates?.let { EventBus.getDefault().post(it) }
        }
        userLogo.setOnClickListener {
            if (model.owner.memberType == MemberType.CLIENT) menuController.navigationController.goProfile(model.owner.id)
        }
    }
}
