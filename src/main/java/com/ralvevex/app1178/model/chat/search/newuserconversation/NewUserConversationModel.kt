/*
 * Carries one chat-search result with its Gson-mapped id, fullName and optional imageName, and
 * reports a row type to the search adapter as a BaseChatSearchModel.
 */
package com.ralvevex.app1178.model.chat.search.newuserconversation

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.chat.search.BaseChatSearchModel
import com.ralvevex.app1178.recycler.adapter.chat.ChatSearchAdapter

/**
 * A user found by the chat search with whom there is no conversation yet.
 */
data class NewUserConversationModel(@SerializedName("id")
                                    val id: Int,
                                    @SerializedName("fullName")
                                    val fullName: String,
                                    @SerializedName("imageName")
                                    val imageName: String? = null) : BaseChatSearchModel {

    /**
     * Constant for every instance, so the adapter binds each result of this class as a user row.
     */
    override fun getViewType(): Int = ChatSearchAdapter.USER_VIEW_TYPE
}
