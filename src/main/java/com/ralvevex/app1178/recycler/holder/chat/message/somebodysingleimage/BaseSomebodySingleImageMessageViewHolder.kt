/*
 * Shows one chat message from another member that holds a single image in a RecyclerView row. The
 * abstract holder finds the avatar, image and date views once. Each bind loads the avatar and the
 * first attachment's image with placeholders, shows the time, and sets the click handlers.
 * Subclasses add background styling around this bind and must call super because of CallSuper.
 */
package com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleimage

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

abstract class BaseSomebodySingleImageMessageViewHolder(root: View,
                                                        protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val imageView: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {

        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // The safe call passes a null file name to the downloader when there is no attachment,
        // rather than throwing, and the image placeholder is supplied.
        menuController.imageDownloader.downloadArtyGeekImage(imageView, model.getFirstAttachment()?.fileName, R.drawable.image_placeholder)
        messageDate.setText(getDefaultTime(model.createdOn))

        setListeners(model)
    }

    /**
     * The avatar opens a profile only for CLIENT owners. An image tap opens that image full
     * screen.
     */
    private fun setListeners(model: ChatMessage) {

        userLogo.setOnClickListener(View.OnClickListener {
            val owner = model.owner
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        })

        imageView.setOnClickListener(View.OnClickListener {
            // The attachment is looked up when the tap happens. Unlike the safe call in bind, the
            // !! operators here throw if the attachment or its file name is null.
            menuController.navigationController.goImageFullScreen(imageView, model.getFirstAttachment()!!.fileName!!)
        })
    }
}
