/*
 * Defines the two sides of the chat search screen: a view that receives paged results or errors
 * for conversation and new-user searches, and a presenter that starts those searches. The
 * isPagination flag given to a presenter method is handed back unchanged in the matching success
 * callback, so the view can tell a further page from a fresh result list.
 */
package com.ralvevex.app1178.fragment.chat.search

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.BasePaginationListView
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app1178.recycler.adapter.chat.ChatSearchAdapter

interface ChatSearchContract {

    /**
     * Besides the search callbacks, the view also serves as the pull-to-refresh listener, the
     * adapter's send-message click listener and a drawer option provider, so one screen implements
     * all of these roles.
     */
    interface View : BasePaginationListView, SwipeRefreshLayout.OnRefreshListener, ChatSearchAdapter.OnSendMessageClickListener, OnDrawerOptionEnabled {

        fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean)

        /**
         * Both the error id and the message may be null, so the view must handle either being
         * absent.
         */
        fun onSearchConversationError(errorId: Int?, errorMsg: String?)

        fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean)

        fun onSearchNewUserError(errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean)

        abstract fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean)

    }

}
