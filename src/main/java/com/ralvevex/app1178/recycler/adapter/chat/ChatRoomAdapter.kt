/*
 * Shows a chat conversation as one mixed list of date separators and chat messages. New and
 * re-sent messages go in at index 0, and paginated pages are appended at the end. getItemViewType
 * picks a view type from the item type, message type, attachment count and ownership.
 * onCreateViewHolder builds the matching holder, mostly through menuController.mainTemplate, and
 * onBindViewHolder casts each holder back and binds it with a background type, upload flag,
 * selection flag or audio listener. The list, the set of uploading ids, the selected position and
 * the one playing AudioView are shared state that the mutating methods update before they notify
 * the RecyclerView.
 */
package com.ralvevex.app1178.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.chat.ChatSeenModel
import com.ralvevex.app1178.model.chat.DateItem
import com.ralvevex.app1178.model.chat.ListItem
import com.ralvevex.app1178.model.chat.MessageStatus
import com.ralvevex.app1178.model.chat.MessageType
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app1178.model.chat.chatmessage.hasOnlyOneAttachment
import com.ralvevex.app1178.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.recycler.holder.chat.message.DateViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.SomebodyMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app1178.util.addNewDateMessageGroup
import com.ralvevex.app1178.util.getLastMessage
import com.ralvevex.app1178.util.getMessageBackgroundType
import com.ralvevex.app1178.util.isMessageFromNewDate
import com.ralvevex.app1178.view.audioplayer.AudioView
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Own-message holders receive onMessageItemClicked, while holders for other people's messages do
 * not; the adapter itself only calls updateIsTyping on it.
 */
class ChatRoomAdapter(
    internal val menuController: MenuController,
    internal val onMessageItemClicked: MessagesActionCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Items with type 0 are cast to DateItem and items with type 1 to ChatMessage, so every item
     * must keep its type value and class in agreement; the index is the adapter position.
     */
    val listItems = ArrayList<ListItem>()
    /**
     * Holds message randomId values, since onBindViewHolder looks up isUploading(message.randomId)
     * rather than the server id.
     */
    private val loadingMessagesIds = HashSet<String>()

    /**
     * Compared with the bound position so that only own plain-text messages can be drawn as
     * selected; -1 matches no row.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION
    /**
     * The AudioView whose play/pause was pressed last; it stays set until replaced by another
     * click.
     */
    private var currentAudioView: com.ralvevex.app1178.view.audioplayer.AudioView? = null

    /**
     * Plain text and date rows are inflated here from template layout ids, and every other type
     * comes from a template factory. Video and YouTube types share one holder per side. A type not
     * listed throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Timber.d("onCreateViewHolder $viewType")
        val inflater = LayoutInflater.from(parent.context)

        val chatRoomMyMessageViewHolder: RecyclerView.ViewHolder =
            when (viewType) {
                VIEW_TYPE_MY_MESSAGE ->
                    menuController.mainTemplate
                            .getChatRoomMyMessageViewHolder(menuController, parent, onMessageItemClicked)
                VIEW_TYPE_SOMEBODY_MESSAGE -> {
                    val view = inflater.inflate(menuController.mainTemplate.chatRoomSomebodyMessageLayoutId, parent, false)
                    SomebodyMessageViewHolder(view, menuController)
                }
                VIEW_TYPE_MY_IMAGE_MESSAGE ->
                    menuController.mainTemplate
                            .getChatRoomMySingleImageViewHolder(menuController, parent, onMessageItemClicked)
                VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE ->
                    menuController.mainTemplate
                            .getChatRoomSomebodySingleImageViewHolder(menuController, parent)
                VIEW_TYPE_MY_AUDIO_MESSAGE ->
                    menuController.mainTemplate
                            .getChatRoomMySingleAudioViewHolder(menuController, parent, onMessageItemClicked)
                VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE ->
                    menuController.mainTemplate
                            .getChatRoomSomebodySingleAudioViewHolder(menuController, parent)
                VIEW_TYPE_MY_VIDEO_MESSAGE, VIEW_TYPE_MY_YOUTUBE_LINK ->
                    menuController.mainTemplate
                            .getChatRoomMyVideoViewHolder(menuController, parent, onMessageItemClicked)
                VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE, VIEW_TYPE_SOMEBODY_YOUTUBE_LINK ->
                    menuController.mainTemplate
                            .getChatRoomSomebodyVideoViewHolder(menuController, parent)
                VIEW_TYPE_MY_FILE_MESSAGE ->
                    menuController.mainTemplate
                            .getChatRoomMySingleFileViewHolder(menuController, parent, onMessageItemClicked)
                VIEW_TYPE_SOMEBODY_FILE_MESSAGE ->
                    menuController.mainTemplate
                            .getChatRoomSomebodySingleFileViewHolder(menuController, parent)
                VIEW_TYPE_MY_LOCATION_MESSAGE ->
                    menuController.mainTemplate
                            .getChatRoomMyLocationViewHolder(menuController, parent, onMessageItemClicked)
                VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE ->
                    menuController.mainTemplate
                            .getChatRoomSomebodyLocationViewHolder(menuController, parent)
                VIEW_TYPE_DATE -> {
                    val view = inflater.inflate(menuController.mainTemplate.chatRoomDateLayoutId, parent, false)
                    DateViewHolder(view)
                }
                else -> {
                    throw IllegalStateException("Unknown view type $viewType")
                }
            }
        return chatRoomMyMessageViewHolder
    }

    /**
     * No notify call here, so the uploading flag shows only when the row is next bound; removal
     * below refreshes the whole list.
     */
    fun addUploadingMessageId(messageId: String) {
        loadingMessagesIds.add(messageId)
    }

    fun removeUploadingMessageId(messageId: String) {
        loadingMessagesIds.remove(messageId)
        notifyDataSetChanged()
    }

    /**
     * Returns false for null, because only non-null ids can ever be added to the set.
     */
    private fun isUploading(messageId: String?): Boolean {
        return loadingMessagesIds.contains(messageId)
    }

    /**
     * Keeps the given order at the front; for example, adding [A, B] to [C] gives [A, B, C].
     */
    fun addNotSentMessages(chatMessages: List<ChatMessage>) {
        listItems.addAll(0, chatMessages)
        notifyDataSetChanged()
    }

    /**
     * A non-paginated call replaces the whole list, while a paginated call appends the page after
     * the items already present.
     */
    fun addAll(chatMessages: List<ListItem>, isPagination: Boolean) {
        if (!isPagination) {
            listItems.clear()
        }
        listItems.addAll(chatMessages)
        notifyDataSetChanged()
    }

    /**
     * Unlike insertFirstAndScroll, this adds no date separator and does not update typing state.
     */
    fun add(message: ChatMessage) {
        listItems.add(0, message)
        notifyDataSetChanged()
    }

    /**
     * Casts each type-1 item and runs the per-message attachment pass on it.
     */
    fun filterMessageAttachments() {
        // item type 1 is a chat message
        listItems.filter { it.type == 1 }
                .forEach { filterMessageAttachments(it as ChatMessage) }
    }

    /**
     * Position is a listItems index; an index outside the list throws IndexOutOfBoundsException.
     */
    fun removeMessage(position: Int) {
        listItems.removeAt(position)
        notifyDataSetChanged()
    }

    interface MessagesActionCallback {
        fun selectMessage(adapterPosition: Int)
        fun onRetryClicked(message: ChatMessage)
        fun removeMessage(message: ChatMessage, adapterPosition: Int)
        fun updateIsTyping()
        fun editMessage(message: ChatMessage, adapterPosition: Int)
    }

    /**
     * Sorts attachments into local lists by type: image, video and YouTube share one list, with
     * file and audio in their own. A null or empty attachment list skips the loop, and any other
     * attachment type throws IllegalArgumentException.
     */
    private fun filterMessageAttachments(message: ChatMessage) {
        val imageFiles = ArrayList<ServerAttachment>()
        val file = ArrayList<ServerAttachment>()
        val audioFiles = ArrayList<ServerAttachment>()

        val items = message.attachments
        if (items == null || !items.isEmpty()) {
            items?.forEach {
                when (it.type) {
                    ServerAttachmentType.IMAGE, ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> {
                        imageFiles.add(it)
                    }
                    ServerAttachmentType.FILE -> file.add(it)
                    ServerAttachmentType.AUDIO -> audioFiles.add(it)
                    else -> throw IllegalArgumentException()
                }
            }
        }
    }

    /**
     * Acts only when the seen event belongs to the given conversation, and marks every message
     * with the matching id as SEEN. No notify call is made, so the change appears only once those
     * rows are rebound.
     */
    fun markSeenMessages(seenModel: ChatSeenModel, conversationId: String?) {
        Timber.d("markSeenMessages")
        if (seenModel.conversationId == conversationId) {
            val messageId = seenModel.messageId
            listItems.filter { it.type == 1 }
                    .filter { (it as ChatMessage).id == messageId }
                    .forEach { (it as ChatMessage).status = MessageStatus.SEEN }
        }
    }

    /**
     * Moves the message to the front instead of replacing it in place; for example, a match at
     * index 5 is removed and the new message lands at index 0.
     */
    private fun updateMessage(foundMessage: ChatMessage, newMessage: ChatMessage) {
        listItems.remove(foundMessage)
        listItems.add(0, newMessage)
        notifyDataSetChanged()
    }

    /**
     * Replaces the item at the same index and redraws only that row, so the list order is kept.
     */
    fun editMessage(message: ChatMessage, adapterPosition: Int) {
        listItems[adapterPosition] = message
        notifyItemChanged(adapterPosition)
    }

    /**
     * Matches on randomId. A stored NOT_SENT copy is dropped and the message reinserted with a
     * date check. Any other stored copy is moved to the front by updateMessage. With no match, the
     * message is inserted only if it belongs to the given conversation, and a retry event is
     * posted when it arrives as NOT_SENT. A message with no match from another conversation is
     * ignored. When nothing is found, foundMessage?.status is null, which differs from NOT_SENT
     * and so falls through to the later branches.
     */
    fun addMessageIfNotExist(message: ChatMessage, conversationId: String?) {
        Timber.d("addMessageIfNotExist, message $message")
        val foundMessage = listItems.filter { it.type == 1 }
                .firstOrNull { (it as ChatMessage).randomId == message.randomId } as? ChatMessage
        if (foundMessage?.status == MessageStatus.NOT_SENT) {
            listItems.remove(foundMessage)
            insertFirstAndScroll(message)
        } else if (foundMessage != null) {
            updateMessage(foundMessage, message)
        } else if (message.conversationId == conversationId) {
            insertFirstAndScroll(message)
            if (message.status == MessageStatus.NOT_SENT) {
                EventBus.getDefault().post(ChatRetryMessageEvent(message))
            }
        }
    }

    /**
     * The message is placed at index 0 before the date check, so isMessageFromNewDate compares it
     * against getLastMessage on the list that already holds it. addNewDateMessageGroup may then
     * change listItems before the full refresh and the typing update.
     */
    private fun insertFirstAndScroll(message: ChatMessage) {
        filterMessageAttachments(message)
        listItems.add(0, message)
        if (isMessageFromNewDate(message, getLastMessage(listItems))) {
            addNewDateMessageGroup(message, listItems)
        }
        notifyDataSetChanged()
        onMessageItemClicked.updateIsTyping()
    }

    /**
     * Only removes items: every current item equal to some entry of newItems is collected and then
     * deleted, with equality decided by equals.
     */
    fun updateDates(newItems: List<ListItem>) {
        val itemsToDelete = ArrayList<ListItem>()
        listItems.filter { newItems.contains(it) }
                .forEach { itemsToDelete.add(it) }
        listItems.removeAll(itemsToDelete)
        notifyDataSetChanged()
    }

    /**
     * No notify call is made, so the RecyclerView keeps showing the old rows until a later notify.
     */
    fun clear() {
        listItems.clear()
    }

    /**
     * A SIMPLE message with exactly one attachment is typed by that attachment, and any other
     * SIMPLE message by getPreviewMessageViewType. Every non-SIMPLE message type is shown as a
     * location row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = listItems[position]
        // item type 0 is a date separator
        if (item.type == 0) {
            return VIEW_TYPE_DATE
        }
        val message = item as ChatMessage
        return if (message.messageType == MessageType.SIMPLE) {
            if (message.hasOnlyOneAttachment()) {
                getMessageViewType(message)
            } else {
                getPreviewMessageViewType(message)
            }
        } else {
            if (message.isOwn) VIEW_TYPE_MY_LOCATION_MESSAGE else VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE
        }
    }

    /**
     * Picks the own or other-person variant of the attachment type; for example, someone else's
     * single AUDIO attachment gives 7. A null or unlisted attachment type throws.
     */
    private fun getMessageViewType(message: ChatMessage): Int {
        val attachment = message.getFirstAttachment()
        val own = message.isOwn
        return when (attachment?.type) {
            ServerAttachmentType.IMAGE -> if (own) VIEW_TYPE_MY_IMAGE_MESSAGE else VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE
            ServerAttachmentType.VIDEO -> if (own) VIEW_TYPE_MY_VIDEO_MESSAGE else VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE
            ServerAttachmentType.AUDIO -> if (own) VIEW_TYPE_MY_AUDIO_MESSAGE else VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE
            ServerAttachmentType.FILE -> if (own) VIEW_TYPE_MY_FILE_MESSAGE else VIEW_TYPE_SOMEBODY_FILE_MESSAGE
            ServerAttachmentType.YOUTUBE -> if (own) VIEW_TYPE_MY_YOUTUBE_LINK else VIEW_TYPE_SOMEBODY_YOUTUBE_LINK
            else -> {
                throw IllegalStateException("Unknown type of file $attachment")
            }
        }
    }

    /**
     * When attachmentModel is set, the result is always the MY_ variant whatever isOwn says; for
     * example, someone else's message with an IMAGE model gives 2. Without a model, the plain text
     * type follows ownership.
     */
    private fun getPreviewMessageViewType(message: ChatMessage): Int {
        val attachmentModel = message.attachmentModel
        return if (attachmentModel != null) {
            when (attachmentModel.type) {
                ServerAttachmentType.IMAGE -> VIEW_TYPE_MY_IMAGE_MESSAGE
                ServerAttachmentType.VIDEO -> VIEW_TYPE_MY_VIDEO_MESSAGE
                ServerAttachmentType.AUDIO -> VIEW_TYPE_MY_AUDIO_MESSAGE
                ServerAttachmentType.FILE -> VIEW_TYPE_MY_FILE_MESSAGE
                ServerAttachmentType.YOUTUBE -> VIEW_TYPE_MY_YOUTUBE_LINK
                else -> throw IllegalStateException("Unknown type of file $attachmentModel")
            }
        } else {
            if (message.isOwn) VIEW_TYPE_MY_MESSAGE else VIEW_TYPE_SOMEBODY_MESSAGE
        }
    }

    /**
     * Date rows return early. Every message row gets a background type worked out from listItems
     * around the position. Selection applies only to own text rows, and the upload flag only to
     * own image, video, audio and file rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder $holder")
        if (holder.itemViewType == VIEW_TYPE_DATE) {
            (holder as DateViewHolder).bind(listItems[position] as DateItem)
            return
        }
        val message = listItems[position] as ChatMessage
        when (holder.itemViewType) {
            VIEW_TYPE_MY_MESSAGE -> (holder as BaseMyMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position), lastSelectedPosition == position)
            VIEW_TYPE_SOMEBODY_MESSAGE -> (holder as SomebodyMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            VIEW_TYPE_MY_IMAGE_MESSAGE -> (holder as BaseMySingleImageMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position), isUploading(message.randomId))
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> (holder as BaseSomebodySingleImageMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            VIEW_TYPE_MY_VIDEO_MESSAGE, VIEW_TYPE_MY_YOUTUBE_LINK -> (holder as BaseMySingleVideoMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position), isUploading(message.randomId))
            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE, VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> (holder as BaseSomebodySingleVideoMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            // Each audio bind creates a fresh listener, and all of them report into the shared
            // currentAudioView.
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> (holder as BaseSomebodySingleAudioMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position), onAudioPlayPauseClicked())
            VIEW_TYPE_MY_AUDIO_MESSAGE -> (holder as BaseMySingleAudioMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position), isUploading(message.randomId), onAudioPlayPauseClicked())
            VIEW_TYPE_MY_FILE_MESSAGE -> (holder as BaseMySingleFileMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position), isUploading(message.randomId))
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> (holder as BaseSomebodySingleFileMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            VIEW_TYPE_MY_LOCATION_MESSAGE -> (holder as BaseMyLocationMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> (holder as BaseSomebodyLocationMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
        }
    }

    /**
     * Stops any other playing view first and only then records the clicked one, so at most one
     * tracked AudioView plays at a time.
     */
    private fun onAudioPlayPauseClicked() : AudioView.OnPlayPauseClickListener {
        return object : com.ralvevex.app1178.view.audioplayer.AudioView.OnPlayPauseClickListener {
            override fun onPlayPauseClicked(view: com.ralvevex.app1178.view.audioplayer.AudioView) {
                stopPlaying(view)
                currentAudioView = view
            }
        }
    }

    /**
     * Clicking the view that is already current does not stop it here; that view handles its own
     * play/pause state.
     */
    private fun stopPlaying(audioView: com.ralvevex.app1178.view.audioplayer.AudioView) {
        if (currentAudioView != null && currentAudioView != audioView) {
            currentAudioView?.stop()
        }
    }

    /**
     * Stops the current view but keeps the reference, so a later click on another view will call
     * stop on it again.
     */
    fun stopPlaying() {
        currentAudioView?.stop()
    }

    /**
     * Redraws both the newly chosen row and the previous one, so the old highlight clears and the
     * new one shows when each row is rebound against the updated position.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * View type ids 0 to 14 must stay distinct, because onCreateViewHolder and onBindViewHolder
     * dispatch on them; NO_SELECTED_POSITION is public so callers can compare against it.
     */
    companion object {
        private const val VIEW_TYPE_MY_MESSAGE = 0
        private const val VIEW_TYPE_SOMEBODY_MESSAGE = 1
        private const val VIEW_TYPE_MY_IMAGE_MESSAGE = 2
        private const val VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE = 3
        private const val VIEW_TYPE_MY_VIDEO_MESSAGE = 4
        private const val VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE = 5
        private const val VIEW_TYPE_MY_AUDIO_MESSAGE = 6
        private const val VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE = 7
        private const val VIEW_TYPE_MY_FILE_MESSAGE = 8
        private const val VIEW_TYPE_SOMEBODY_FILE_MESSAGE = 9
        private const val VIEW_TYPE_DATE = 10
        private const val VIEW_TYPE_MY_LOCATION_MESSAGE = 11
        private const val VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE = 12
        private const val VIEW_TYPE_MY_YOUTUBE_LINK = 13
        private const val VIEW_TYPE_SOMEBODY_YOUTUBE_LINK = 14
        const val NO_SELECTED_POSITION = -1
    }
}
