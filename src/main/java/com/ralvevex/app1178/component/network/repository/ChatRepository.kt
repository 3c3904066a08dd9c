/*
 * Forwards chat requests to ChatApi: sending, editing and deleting messages, loading conversations
 * and their messages, typing and seen signals, and two searches. Each method makes one API call
 * and passes its result to runAsync, or to runWithoutResultAsync when onSuccess takes no value,
 * along with the caller's coroutine context, both callbacks and the shared tokenErrorHandler.
 * Failures reach onFailed as a nullable Int and a nullable String. The repository holds no state,
 * so calls may be made in any order and results arrive only through the callbacks.
 */
package com.ralvevex.app1178.component.network.repository

import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.component.network.api.ChatApi
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.chat.ChatSeenModel
import com.ralvevex.app1178.model.chat.ConversationId
import com.ralvevex.app1178.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app1178.util.extension.runAsync
import com.ralvevex.app1178.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class ChatRepository(private val chatApi: ChatApi,
                                    private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * The request type is ChatCreateMessage, but onSuccess receives a ChatMessage built from the
     * response, a different type from the one sent.
     */
    fun sendMessage(message: ChatCreateMessage, coroutineContext: CoroutineContext, onSuccess: (ChatMessage) -> Unit,
                    onFailed: (Int?, String?) -> Unit) {
        chatApi.sendMessage(message).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The whole ChatMessage is sent, not only the changed fields, and the reply is delivered as a
     * ChatMessage.
     */
    fun editMessage(message: ChatMessage, coroutineContext: CoroutineContext,
                    onSuccess: (ChatMessage) -> Unit, onFailed: (Int?, String?) -> Unit) {
        chatApi.editMessage(message).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getConversationWithAdmin(coroutineContext: CoroutineContext, onSuccess: (ChatConversationModel) -> Unit,
                                 onFailed: (Int?, String?) -> Unit) {
        chatApi.conversationWithAdmin().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getConversations(coroutineContext: CoroutineContext, onSuccess: (List<ChatConversationModel>) -> Unit,
                         onFailed: (Int?, String?) -> Unit) {
        chatApi.conversations().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * messageId may be null and is passed through unchanged. The result comes wrapped in
     * PaginationResponse instead of a plain list.
     */
    fun getConversationMessages(conversationId: String,
                                messageId: Int?,
                                coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<ChatMessage>) -> Unit,
                                onFailed: (Int?, String?) -> Unit
    ) {
        chatApi.getConversationMessages(conversationId, messageId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * runWithoutResultAsync is used, so success carries no data; only the fact that the typing
     * signal was accepted reaches the caller.
     */
    fun sendIsTyping(request: ConversationId, coroutineContext: CoroutineContext,
                     onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        chatApi.sendIsTyping(request).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Like sendIsTyping, this returns no payload to onSuccess; only completion or failure is
     * reported.
     */
    fun sendSeen(request: ChatSeenModel,
                 coroutineContext: CoroutineContext,
                 onSuccess: () -> Unit,
                 onFailed: (Int?, String?) -> Unit
    ) {
        chatApi.sendSeen(request).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getChatSearchResult(
        key: String?,
        conversationId: String?,
        count: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<ChatConversationModel>) -> Unit,
        onFailed: (Int?, String?) -> Unit
    ) {
        // key is passed by position, while conversationId and count use named arguments. Renaming
        // those two ChatApi parameters would therefore break this call, but reordering them would
        // not. key and conversationId may both be null.
        chatApi.getSearchedModels(key, conversationId = conversationId, count = count).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getChatSearchNewUser(
        key: String?,
        clientId: Int?,
        count: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<NewUserConversationModel>) -> Unit,
        onFailed: (Int?, String?) -> Unit
    ) {
        // Same call shape as getChatSearchResult, with clientId in place of conversationId; its
        // results are NewUserConversationModel pages rather than conversations.
        chatApi.getSearchedNewUser(key, clientId = clientId, count = count).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteMessage(
        messageId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (ChatMessage) -> Unit,
        onFailed: (Int?, String?) -> Unit
    ) {
        // Unlike the seen and typing calls, deletion returns a ChatMessage to onSuccess, so the
        // caller receives the message as the server reports it after the delete.
        chatApi.deleteMessage(messageId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
