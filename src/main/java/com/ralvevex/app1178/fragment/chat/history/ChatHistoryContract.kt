/*
 * Defines both sides of the chat history screen. The view receives the conversation list or an
 * error, and also handles pull-to-refresh and drawer options. The presenter loads the history and
 * registers or unregisters chats by id.
 */
package com.ralvevex.app1178.fragment.chat.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel

interface ChatHistoryContract {
    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onConversationsReceived(conversations: List<ChatConversationModel>)
        fun onConversationsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestChatHistory()
        abstract fun registerChat(chatId: String?)
        abstract fun unregisterChat(chatId: String?)
    }
}
