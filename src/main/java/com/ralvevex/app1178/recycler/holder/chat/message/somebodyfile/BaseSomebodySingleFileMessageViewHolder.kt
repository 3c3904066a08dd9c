/*
 * Holds the bind logic shared by the template subclasses. It styles the bubble, loads the sender
 * avatar with a placeholder, shows the first attachment's name and the message time, and installs
 * two tap handlers. Subclasses that override bind must call it, as @CallSuper requires.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.somebodyfile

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
import com.ralvevex.app1178.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app1178.util.downloadUrl
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.fileUrl
import com.ralvevex.app1178.util.getDefaultTime
import com.ralvevex.app1178.util.setupMessageBackground

/**
 * A file sent by another member: its name in a bubble that downloads it when tapped, with the
 * sender's avatar.
 */
abstract class BaseSomebodySingleFileMessageViewHolder(root: View,
                                                       protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val fileNameTv: TextView = root.findViewById(R.id.file_name)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageView, false)
        // Must come after the background setup, because it tints whatever background that call
        // left on the view.
        messageView.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        val attachment = model.getFirstAttachment()
        // A message without an attachment shows no name, and its tap does nothing.
        fileNameTv.text = attachment?.displayName
        messageDateTv.text = getDefaultTime(model.createdOn)
        messageView.setOnClickListener {
            // Downloads only when the attachment has a file name, sending the display name along
            // with the URL built from that file name.
            attachment?.fileName?.let { downloadUrl(menuController, attachment.displayName, fileUrl(it)) }
        }
        userLogo.setOnClickListener {
            // Only CLIENT owners open a profile; avatar taps for other member types are ignored.
            if (model.owner.memberType == MemberType.CLIENT) menuController.navigationController.goProfile(model.owner.id)
        }
    }
}
