/*
 * Defines both sides of a chat room screen. The presenter loads pages of messages, sends, edits,
 * deletes and uploads, tracks unsent messages and typing, and asks for the admin conversation. The
 * view gets a separate callback for each result, whether success or error. It also handles
 * refresh, picker clicks, message actions and drawer options.
 */
package com.ralvevex.app1178.fragment.chat.room

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.chat.ListItem
import com.ralvevex.app1178.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app1178.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.model.file.UploadedFileModel
import com.ralvevex.app1178.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.view.ChatBottomPicker

interface ChatRoomContract {
    interface View : SwipeRefreshLayout.OnRefreshListener, ChatBottomPicker.OnPickerItemsClickListener,
            ChatRoomAdapter.MessagesActionCallback, OnDrawerOptionEnabled {
        /**
         * The isPagination flag lets the view tell a further page apart from a first load.
         */
        fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean)
        fun onMessagesReceivedError(errorId: Int?, errorMsg: String?)
        fun onMessageSentSuccess(message: ChatMessage)
        fun onMessageSentError()
        /**
         * Takes an adapter position, the same kind of value removeMessage accepts, to identify the
         * affected row.
         */
        fun onDeleteMessageSuccess(adapterPosition: Int)
        fun onDeleteMessageFail(errorId: Int?, errorMsg: String?)
        fun addNotSentMessages(chatMessages: MutableList<ChatMessage>)
        /**
         * Receives the uploaded file together with the attachment model it came from.
         */
        fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel)
        fun onUploadError(errorId: Int?, errorMsg: String?)
        fun onMessageEditSuccess(message: ChatMessage)
        /**
         * The conversation may be null even on success.
         */
        fun onConversationWithAdminReceived(conversation: ChatConversationModel?)
        fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * Every presenter member is internal, so only code in the same module can call them.
         */
        internal abstract fun tryGetNotSentMessages(chatId: String?)
        internal abstract fun requestEditMessage(message: ChatMessage?)
        internal abstract fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean)
        internal abstract fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData)
        internal abstract fun registerChat(chatId: String?)
        internal abstract fun removeMessage(message: ChatMessage, adapterPosition: Int)
        internal abstract fun sendIsTyping(conversationId: String?)
        internal abstract fun unregisterChat(chatId: String?)
        internal abstract fun requestSendMessage(message: ChatCreateMessage)
        internal abstract fun requestConversationWithAdmin()
        internal abstract fun upload(attachment: AttachmentModel)
        internal abstract fun cancelUpload()
        /**
         * Works with tryGetNotSentMessages and removeNotSentMessageIfNeed to handle messages that
         * failed to send and may be retried.
         */
        internal abstract fun saveRetryMessage(messageToRetry: ChatMessage)
        internal abstract fun removeNotSentMessageIfNeed(message: ChatMessage)
    }
}
