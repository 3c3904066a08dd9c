/*
 * Forwards history requests to the menu controller's chat repository, passing the view's callbacks
 * as the success and error handlers. It also passes chat ids on to the notification handler.
 */
package com.ralvevex.app1178.fragment.chat.history

import com.ralvevex.app1178.activity.menu.MenuController

class ChatHistoryPresenter(private val view: ChatHistoryContract.View,
                           menuController: MenuController) : ChatHistoryContract.Presenter() {

    private val chatRepository = menuController.chatRepository
    private val notificationHandler = menuController.notificationHandler

    override fun requestChatHistory() {
        chatRepository.getConversations(coroutineContext, view::onConversationsReceived, view::onConversationsError)
    }

    override fun registerChat(chatId: String?) {
        // A null id is skipped in both register and unregister, so the handler never receives
        // null.
        chatId?.let { notificationHandler.registerChat(it) }
    }

    override fun unregisterChat(chatId: String?) {
        chatId?.let { notificationHandler.unregisterChat(it) }
    }

}
