/*
 * Lists chat conversations, inflating each row from the layout named by the menu controller's main
 * template. A full bind shows the whole conversation. A bind that carries payloads instead passes
 * each ChatMessageReceivedEvent among them to the existing holder as a new message, so the row
 * updates without a full rebind.
 */
package com.ralvevex.app1178.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app1178.recycler.holder.chat.ChatHistoryViewHolder

class ChatHistoryAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<ChatHistoryViewHolder>() {

    private val items = ArrayList<ChatConversationModel>()

    /**
     * Returns the live backing list itself. Changes made through it reach the adapter without any
     * change notification.
     */
    fun getConversations() = items

    /**
     * Despite its name, this replaces the current conversations rather than appending to them.
     */
    fun addAll(conversationModels: List<ChatConversationModel>) {
        items.clear()
        items.addAll(conversationModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(menuController.mainTemplate.conversationItemLayoutId, parent, false)
        return ChatHistoryViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Payloads of other types are dropped. If none of them is an event, the holder is left
            // as it was. This local list shadows the field, and the else branch reads the field.
            val items = payloads.mapNotNull { if (it is ChatMessageReceivedEvent) it else null }
            items.forEach { holder.receiveNewMessage(it.chatMessage) }
        } else {
            holder.bind(items[position])
        }
    }

    override fun getItemCount(): Int = items.size
}
