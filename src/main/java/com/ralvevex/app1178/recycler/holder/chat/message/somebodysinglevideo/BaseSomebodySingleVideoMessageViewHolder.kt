/*
 * Fills a RecyclerView row for a single-video chat message from another member with the owner's
 * logo, the first attachment's thumbnail, the creation time and two click listeners. Subclasses
 * override bind to style the bubble and must call super.bind, either before or after their own
 * styling. Views are found once in the constructor and reused on every rebind.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.somebodysinglevideo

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
import com.ralvevex.app1178.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

abstract class BaseSomebodySingleVideoMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val videoContainer: View = root.findViewById(R.id.preview_placeholder)
    protected val imageMessage: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        with(menuController.imageDownloader) {
            downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
            // getFirstAttachment can yield null, and then a null thumbnail is passed along with
            // the image placeholder.
            downloadArtyGeekImage(imageMessage, model.getFirstAttachment()?.thumbnail, R.drawable.image_placeholder)
        }
        messageDate.text = getDefaultTime(model.createdOn)
        // Listeners replace any earlier ones on each bind, so a recycled holder acts on the
        // current model.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            // Only CLIENT owners open a profile. Taps on the logos of other member types do
            // nothing.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
        imageMessage.setOnClickListener {
            val attachment = model.getFirstAttachment()
            menuController.navigationController
                    .goVideoFullScreen(imageMessage, attachment?.thumbnail, attachment?.fileName!!)
        }
    }
}
