/*
 * Turns the chat room view's requests into chat and file repository calls, passing each one the
 * presenter's coroutineContext and routing success and failure back to view methods. Messages that
 * fail to send are written to a local retry table keyed by conversation id. tryGetNotSentMessages
 * reads them back, and removeMessage and removeNotSentMessageIfNeed drop them. Uploads run under
 * their own uploadJob, so cancelUpload can stop them and then put a fresh job in place of the
 * cancelled one.
 */
package com.ralvevex.app1178.fragment.chat.room

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app1178.model.chat.ChatSeenModel
import com.ralvevex.app1178.model.chat.ConversationId
import com.ralvevex.app1178.model.chat.ListItem
import com.ralvevex.app1178.model.chat.MessageStatus
import com.ralvevex.app1178.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app1178.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.file.UploadedFileModel
import com.ralvevex.app1178.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app1178.util.getLastMessage
import kotlinx.coroutines.Job
import timber.log.Timber

/**
 * Messages of one conversation: history pages, send, edit, delete, uploads, seen and typing
 * signals, and the messages that failed to send (kept in Realm until they go through).
 */
class ChatRoomPresenter(private val view: ChatRoomContract.View,
                        menuController: MenuController) : ChatRoomContract.Presenter() {

    private val chatRepository = menuController.chatRepository
    private val fileRepository = menuController.fileRepository
    private val notificationHandler = menuController.notificationHandler
    private val retryMessageRepository = ChatRetryMessageTableRepository().also { addCloseable(it) }

    /**
     * Child of the presenter's own Job, so it is cancelled along with the presenter. Cancelling it
     * alone leaves the parent and the other requests running.
     */
    private var uploadJob = Job(coroutineContext[Job])

    /**
     * A null chat id or an empty table leaves the view untouched; otherwise the view gets a
     * mutable copy of the stored messages.
     */
    override fun tryGetNotSentMessages(chatId: String?) {
        chatId ?: return
        val notSent = retryMessageRepository.toValuesList(chatId)
        if (notSent.isNotEmpty()) view.addNotSentMessages(notSent.toMutableList())
    }

    override fun requestEditMessage(message: ChatMessage?) {
        message ?: return
        Timber.d("requestEditMessage")
        // The error id and message are dropped, and the view hears of a failed edit through the
        // same callback as a failed send.
        chatRepository.editMessage(message, coroutineContext, view::onMessageEditSuccess) { _, _ -> view.onMessageSentError() }
    }

    /**
     * isPagination plays no part in the request; it is passed back with the result so the view can
     * tell a further page from a reload.
     */
    override fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean) {
        conversationId ?: return
        Timber.d("getConversationMessages")
        chatRepository.getConversationMessages(conversationId, messageId, coroutineContext,
                { view.onMessagesReceived(it, isPagination) }, view::onMessagesReceivedError)
    }

    /**
     * Tells the server the newest message from the other side has been seen.
     */
    override fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData) {
        val conversationId = conversationData.conversationId ?: return
        val lastMessage = getLastMessage(listItems) ?: return
        // Nothing is sent for the user's own message or for one already marked SEEN. Success sets
        // SEEN on that same object, so once a request succeeds, later calls for the same message
        // send nothing.
        if (lastMessage.isOwn || lastMessage.status == MessageStatus.SEEN) return
        // Failures are ignored and the status stays as it was, so a later call tries again.
        chatRepository.sendSeen(ChatSeenModel(conversationId, lastMessage.id), coroutineContext,
                { lastMessage.status = MessageStatus.SEEN }, { _, _ -> })
    }

    override fun registerChat(chatId: String?) {
        chatId?.let { notificationHandler.registerChat(it) }
    }

    override fun unregisterChat(chatId: String?) {
        chatId?.let { notificationHandler.unregisterChat(it) }
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        Timber.d("removeMessage")
        // A NOT_SENT message never reached the server, so it is dropped from the retry table and
        // the view is told at once, with no network call.
        if (message.status == MessageStatus.NOT_SENT) {
            retryMessageRepository.remove(message)
            view.onDeleteMessageSuccess(adapterPosition)
            return
        }
        chatRepository.deleteMessage(message.id, coroutineContext,
                { view.onDeleteMessageSuccess(adapterPosition) }, view::onDeleteMessageFail)
    }

    override fun sendIsTyping(conversationId: String?) {
        conversationId ?: return
        // Fire and forget: both callbacks do nothing.
        chatRepository.sendIsTyping(ConversationId(conversationId), coroutineContext, {}, { _, _ -> })
    }

    override fun requestSendMessage(message: ChatCreateMessage) {
        Timber.d("requestSendMessage")
        chatRepository.sendMessage(message, coroutineContext, view::onMessageSentSuccess) { _, _ -> view.onMessageSentError() }
    }

    override fun requestConversationWithAdmin() {
        chatRepository.getConversationWithAdmin(coroutineContext,
                view::onConversationWithAdminReceived, view::onConversationWithAdminReceivedError)
    }

    override fun upload(attachment: AttachmentModel) {
        Timber.d("upload ${attachment.type}")
        // Cleared in both callbacks, so the flag is true only while the upload is in flight.
        attachment.isUploading = true
        val onSuccess = { files: List<UploadedFileModel> ->
            attachment.isUploading = false
            view.onUploadSuccess(files.first(), attachment)
        }
        val onFailed = { errorId: Int?, errorMsg: String? ->
            attachment.isUploading = false
            view.onUploadError(errorId, errorMsg)
        }
        // Adding uploadJob replaces the presenter's Job element in this context, which is what
        // lets cancelUpload target uploads alone.
        val context = coroutineContext + uploadJob
        // IMAGE, VIDEO and AUDIO each have their own upload call; every other type goes through
        // uploadFile.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> fileRepository.uploadImage(attachment.fileUri, context, onSuccess, onFailed)
            ServerAttachmentType.VIDEO -> fileRepository.uploadVideo(attachment.fileUri, context, onSuccess, onFailed)
            ServerAttachmentType.AUDIO -> fileRepository.uploadAudio(attachment.fileUri, context, onSuccess, onFailed)
            else -> fileRepository.uploadFile(attachment.fileUri, context, onSuccess, onFailed)
        }
    }

    override fun cancelUpload() {
        // A cancelled Job cancels any new child at once, so it is replaced right away; otherwise
        // every later upload would fail to run.
        uploadJob.cancel()
        uploadJob = Job(coroutineContext[Job])
    }

    override fun saveRetryMessage(messageToRetry: ChatMessage) {
        // Stored under the message's conversationId, the key that tryGetNotSentMessages reads by;
        // a message without one is not saved.
        messageToRetry.conversationId?.let { retryMessageRepository.add(it, messageToRetry) }
    }

    override fun removeNotSentMessageIfNeed(message: ChatMessage) {
        // Touches only the retry table, never the server or the view.
        retryMessageRepository.remove(message)
    }
}
