/*
 * Binds a found user's name and avatar and hands the model to the search adapter's listener on
 * tap. That listener, not this holder, creates the conversation.
 */
package com.ralvevex.app1178.recycler.holder.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app1178.recycler.adapter.chat.ChatSearchAdapter

/**
 * A user found by the chat search with no conversation yet; a tap starts one.
 */
class ChatSearchUserViewHolder(view: View,
                               private val menuController: MenuController,
                               private val listener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(view) {

    private val imageIv: ImageView = view.findViewById(R.id.user_image)
    private val nameTv: TextView = view.findViewById(R.id.user_name)

    fun bind(model: NewUserConversationModel) {
        nameTv.text = model.fullName
        loadUserImage(menuController, imageIv, model.imageName)
        // Replaced on every bind, so the tap carries the model bound last to this row.
        itemView.setOnClickListener { listener.onCreateConversationClicked(model) }
    }
}
