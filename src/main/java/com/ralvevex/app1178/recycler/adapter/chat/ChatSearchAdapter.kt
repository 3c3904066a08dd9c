/*
 * Shows chat search results in one list: existing conversations, users without a conversation, and
 * an optional delimiter row. The view type for each position comes from the model's getViewType,
 * or the delimiter type when the entry is null. onCreateViewHolder inflates the matching template
 * layout, and onBindViewHolder casts the model to the kind that type implies. The conversation and
 * user holders receive the OnSendMessageClickListener for their taps. The two add...List methods
 * replace the content, while the two pagination methods append to it.
 */
package com.ralvevex.app1178.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.chat.search.BaseChatSearchModel
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app1178.recycler.holder.chat.ChatSearchConversationViewHolder
import com.ralvevex.app1178.recycler.holder.chat.ChatSearchDelimeterViewHolder
import com.ralvevex.app1178.recycler.holder.chat.ChatSearchUserViewHolder

import timber.log.Timber

class ChatSearchAdapter(
        val menuController: MenuController,
        private val onSendMessageClickListener: OnSendMessageClickListener
) : RecyclerView.Adapter<ViewHolder>() {

    // A null entry stands for the delimiter
    private val chatSearchModels: MutableList<BaseChatSearchModel?> = ArrayList()

    /**
     * Clearing first also drops any delimiter added earlier.
     */
    fun addChatConversationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("ChatSearchAdapter add all")
        chatSearchModels.clear()
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    fun addUserConversationList(userConversations: List<NewUserConversationModel>) {
        Timber.d("addUserConversationList")
        chatSearchModels.clear()
        chatSearchModels.addAll(userConversations)
        notifyDataSetChanged()
    }

    /**
     * Appends to the end, after any earlier entries and any delimiter.
     */
    fun addUserPaginationList(userConversationModels: List<NewUserConversationModel>) {
        Timber.d("addUserPaginationList")
        chatSearchModels.addAll(userConversationModels)
        notifyDataSetChanged()
    }

    fun addConversationPaginationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("addConversationPaginationList")
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    /**
     * At most one delimiter is added, always at the current end. No change notification is raised
     * here, so the row appears once a later call, such as a pagination add, notifies the adapter.
     */
    fun addDelimeter() {
        Timber.d("addDelimeter")
        if (!chatSearchModels.contains(null)) {
            chatSearchModels.add(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            CONVERSATION_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.chatSearchConversationItemLayoutId,
                        parent, false)
                ChatSearchConversationViewHolder(view, menuController, onSendMessageClickListener)
            }
            USER_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.chatSearchUserItemLayoutId,
                        parent, false)
                ChatSearchUserViewHolder(view, menuController, onSendMessageClickListener)
            }
            DELIMETER_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.chatSearchDelimiterLayoutId,
                        parent, false)
                ChatSearchDelimeterViewHolder(view)
            }
            else -> {
                // Thrown for any view type other than the three constants, for example a model
                // whose getViewType returns 3.
                throw IllegalArgumentException("View type not found")
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        val model = chatSearchModels[position]
        // The casts rely on getItemViewType matching each model's class. A ChatConversationModel
        // must report 0 and a NewUserConversationModel 1, or binding throws ClassCastException.
        // The delimiter carries no data, so its branch binds nothing.
        when (viewType) {
            CONVERSATION_VIEW_TYPE -> (holder as ChatSearchConversationViewHolder)
                    .bind(model as ChatConversationModel)

            USER_VIEW_TYPE -> (holder as ChatSearchUserViewHolder).bind(model as NewUserConversationModel)
            DELIMETER_VIEW_TYPE -> {
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val model = chatSearchModels[position]
        // A null entry maps to the delimiter type, 2.
        return model?.getViewType() ?: DELIMETER_VIEW_TYPE
    }

    override fun getItemCount(): Int {
        return chatSearchModels.size
    }

    /**
     * Passed to the conversation and user holders. One method opens an existing conversation, and
     * the other starts one with a found user.
     */
    interface OnSendMessageClickListener {
        fun onOpenConversationClicked(chatConversation: ChatConversationModel)
        fun onCreateConversationClicked(chatConversation: NewUserConversationModel)
    }

    companion object {

        /**
         * These two are public, unlike the delimiter type, which only this adapter assigns to null
         * entries.
         */
        const val CONVERSATION_VIEW_TYPE = 0
        const val USER_VIEW_TYPE = 1
        private const val DELIMETER_VIEW_TYPE = 2
    }
}
