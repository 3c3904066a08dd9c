package com.ralvevex.app1178.model.chat.search

/**
 * A row of the chat search list; the view type is one of ChatSearchAdapter's.
 */
interface BaseChatSearchModel {
    fun getViewType(): Int
}
