/*
 * Fills a found conversation's row and routes its tap to the search adapter's listener. It also
 * defines loadUserImage, the avatar loader that the other chat holders in this package call.
 */
package com.ralvevex.app1178.recycler.holder.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app1178.util.getLastMessageChatHistory

/**
 * An existing conversation found by the chat search; a tap opens it.
 */
class ChatSearchConversationViewHolder(view: View,
                                       private val menuController: MenuController,
                                       private val listener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(view) {

    private val imageIv: ImageView = view.findViewById(R.id.conversation_image)
    private val titleTv: TextView = view.findViewById(R.id.conversation_title)
    private val lastMessageTv: TextView = view.findViewById(R.id.conversation_last_message)

    fun bind(model: ChatConversationModel) {
        titleTv.text = model.title
        lastMessageTv.text = if (model.lastMessage == null) "" else getLastMessageChatHistory(model, itemView.context)
        loadUserImage(menuController, imageIv, model.imageName)
        // Reset on each bind, so a recycled row reports the model bound last.
        itemView.setOnClickListener { listener.onOpenConversationClicked(model) }
    }
}

/**
 * Sets the placeholder directly when the name is null or empty, which also clears a recycled row's
 * old image. Otherwise it downloads the image, passing the placeholder as fallback.
 */
internal fun loadUserImage(menuController: MenuController, imageView: ImageView, imageName: String?) {
    if (imageName.isNullOrEmpty()) {
        imageView.setImageResource(R.drawable.placeholder_user_image)
    } else {
        menuController.imageDownloader.downloadArtyGeekImage(imageView, imageName, R.drawable.placeholder_user_image)
    }
}
