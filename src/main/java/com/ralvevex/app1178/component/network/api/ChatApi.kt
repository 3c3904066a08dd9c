/*
 * Declares the Retrofit chat endpoints: the support conversation, the conversation list, paged
 * messages and search results, message create, edit and delete, and typing and seen signals. Paged
 * calls return PaginationResponse wrappers and take nullable cursors that Retrofit drops from the
 * query when null. The Chat/App path is bound to GET, POST, DELETE and PUT, so the HTTP method
 * alone selects the action.
 */
package com.ralvevex.app1178.component.network.api

import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.chat.ChatSeenModel
import com.ralvevex.app1178.model.chat.ConversationId
import com.ralvevex.app1178.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.model.chat.search.newuserconversation.NewUserConversationModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {

    @GET("Chat/App/Support")
    fun conversationWithAdmin(): Deferred<ChatConversationModel>

    @GET("Chat/App")
    fun conversations(): Deferred<List<ChatConversationModel>>

    /**
     * messageId is the nullable paging cursor. conversationId is a String that is URL-encoded into
     * the path.
     */
    @GET("v2/Chat/App/{conversationId}")
    fun getConversationMessages(
        @Path("conversationId") conversationId: String,
        @Query("messageId") messageId: Int?
    ): Deferred<PaginationResponse<ChatMessage>>

    /**
     * search and conversationId are both optional and are omitted when null, while count is always
     * sent.
     */
    @GET("v2/Chat/App")
    fun getSearchedModels(
        @Query("search") search: String?,
        @Query("conversationId") conversationId: String?,
        @Query("count") count: Int
    ): Deferred<PaginationResponse<ChatConversationModel>>

    @GET("v2/Chat/App/Search")
    fun getSearchedNewUser(
        @Query("search") search: String?,
        @Query("clientId") clientId: Int?,
        @Query("count") count: Int
    ): Deferred<PaginationResponse<NewUserConversationModel>>

    @POST("Chat/App")
    fun sendMessage(@Body message: ChatCreateMessage): Deferred<ChatMessage>

    /**
     * The message id travels only as a query parameter with no body, and the reply is parsed as a
     * ChatMessage.
     */
    @DELETE("Chat/App")
    fun deleteMessage(@Query("messageId") messageId: Int): Deferred<ChatMessage>

    /**
     * Sends the whole ChatMessage as the body, not only the changed fields.
     */
    @PUT("Chat/App")
    fun editMessage(@Body message: ChatMessage): Deferred<ChatMessage>

    @PUT("Chat/IsTyping")
    fun sendIsTyping(@Body request: ConversationId): Deferred<ResponseBody>

    @PUT("Chat/Seen")
    fun sendSeen(@Body request: ChatSeenModel): Deferred<ResponseBody>

}
