/*
 * Keeps the bound model, so the click listener set once in init and receiveNewMessage both act on
 * the latest conversation. One helper refreshes the last-message text and time for both bind and
 * receiveNewMessage. bind must run before a tap or a new message arrives, since both read the
 * lateinit model.
 */
package com.ralvevex.app1178.recycler.holder.chat

import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.util.getLastMessageChatHistory
import java.util.Date

/**
 * A conversation in the chat history: the other side's photo and name, the last message and its
 * time; a tap opens the conversation.
 */
class ChatHistoryViewHolder(view: View, private val menuController: MenuController) : RecyclerView.ViewHolder(view) {

    private val imageIv: ImageView = view.findViewById(R.id.conversation_image)
    private val titleTv: TextView = view.findViewById(R.id.conversation_title)
    private val lastMessageTv: TextView = view.findViewById(R.id.conversation_last_message)
    private val timeTv: TextView = view.findViewById(R.id.conversation_time)

    private lateinit var conversation: ChatConversationModel

    init {
        view.setOnClickListener { menuController.navigationController.goExistedChatRoom(conversation) }
    }

    fun bind(model: ChatConversationModel) {
        conversation = model
        titleTv.text = model.title
        loadUserImage(menuController, imageIv, model.imageName)
        bindLastMessage()
    }

    fun receiveNewMessage(message: ChatMessage) {
        // Mutates the shared model in place and refreshes only the message and time, leaving the
        // title and photo as they were.
        conversation.lastMessage = message
        bindLastMessage()
    }

    private fun bindLastMessage() {
        val lastMessage = conversation.lastMessage
        lastMessageTv.text = if (lastMessage == null) "" else getLastMessageChatHistory(conversation, itemView.context)
        // The timestamp is passed to Date as milliseconds and formatted in the device's 12- or
        // 24-hour style. With no message, both fields are empty.
        timeTv.text = lastMessage?.let { DateFormat.getTimeFormat(itemView.context).format(Date(it.createdOn)) } ?: ""
    }
}
