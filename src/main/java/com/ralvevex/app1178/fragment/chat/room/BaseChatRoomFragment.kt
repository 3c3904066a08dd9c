/*
 * Shows one chat conversation as a reversed message list and sends typed text, edits, uploaded
 * files and locations through a ChatRoomContract presenter, which answers through the View
 * callbacks here. onCreate reads the conversation from the arguments. onViewCreated then builds
 * the presenter, restores the account and wires the recycler, refresh layout and bottom picker.
 * After that it either asks for a conversation with the admin or loads the newest page. Outgoing
 * messages come from createMessageToSend and wait in messageToSend, or in uploadingMessages for
 * files, until a success or error callback arrives. EventBus events for new, seen and typing
 * messages are received on the main thread between onStart and onStop.
 */
package com.ralvevex.app1178.fragment.chat.room

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.BasePaginationListFragment
import com.ralvevex.app1178.model.Location
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.account.acountmodel.Account
import com.ralvevex.app1178.model.chat.ChatInitialMessage
import com.ralvevex.app1178.model.chat.ChatIsTypingModel
import com.ralvevex.app1178.model.chat.MessageStatus
import com.ralvevex.app1178.model.chat.MessageType
import com.ralvevex.app1178.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app1178.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app1178.model.chat.chatconversationdata.hasPendingUserId
import com.ralvevex.app1178.model.chat.chatconversationdata.isPendingUserAdmin
import com.ralvevex.app1178.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app1178.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.app1178.model.chat.chatcreatemessage.createMessageToRetry
import com.ralvevex.app1178.model.chat.chatcreatemessage.fromChatMessage
import com.ralvevex.app1178.model.chat.chatcreatemessage.initialWithAdmin
import com.ralvevex.app1178.model.chat.chatcreatemessage.initialWithClients
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app1178.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app1178.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app1178.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.app1178.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app1178.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app1178.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.file.UploadedFileModel
import com.ralvevex.app1178.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.recycler.RecyclerTopScrolledListener
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app1178.service.ChatService
import com.ralvevex.app1178.util.AdjustKeyboardUtil
import com.ralvevex.app1178.util.PendingUIExecutor
import com.ralvevex.app1178.util.consolidateMessages
import com.ralvevex.app1178.util.getLastMessage
import com.ralvevex.app1178.util.getMessageForPreview
import com.ralvevex.app1178.util.isExistMoreThenOneMessage
import com.ralvevex.app1178.util.openMapApplication
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.setInputAdjustResize
import com.ralvevex.app1178.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.showKeyboard
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.listener.SimpleTextWatcher
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.toast.showToast
import com.ralvevex.app1178.view.ChatBottomPicker
import com.ralvevex.app1178.view.PlaceholderView
import com.ralvevex.app1178.view.RecyclerViewWithEmptyPlaceholder
import java.util.Collections
import java.util.IdentityHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses supply only the toolbar setup and title. Arguments must come from
 * getChatConversationArgBundle, because conversationData and menuController are lateinit and are
 * set only when that parcelable is present.
 */
abstract class BaseChatRoomFragment : BasePaginationListFragment(), ChatRoomContract.View {

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    private val overlay by view<FrameLayout>(R.id.overlay)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler)
    private val placeholder by view<PlaceholderView>(R.id.empty_placeholder)
    private val isTypingView by view<View>(R.id.is_typing)
    private val bottomPicker by view<ChatBottomPicker>(R.id.chat_bottom_picker_container)
    /**
     * Protected so subclasses can reach the input box; it also receives the typing watcher and the
     * text of a message being edited.
     */
    protected val messageEdit by view<EditText>(R.id.message_et)
    /**
     * Created in onViewCreated for each view because it needs both the activity and the root view.
     * Its first use is in onStart, after the view exists; touching it before onViewCreated would throw.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    private lateinit var presenter: ChatRoomContract.Presenter
    private lateinit var chatAdapter: ChatRoomAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var conversationData: ChatConversationData
    /**
     * Holds the outgoing message between the request and its callbacks. Error, retry and upload
     * handling read it back. A pending upload keeps its own message in uploadingMessages.
     */
    private lateinit var messageToSend: ChatCreateMessage
    /**
     * Keyed by object identity rather than equals, so each picked file maps to its own pending
     * message even if two models compare equal. attachUploadedFilesToModel removes the entry when
     * that file's upload succeeds.
     */
    private val uploadingMessages = IdentityHashMap<AttachmentModel, ChatCreateMessage>()
    protected lateinit var menuController: MenuController
    /**
     * Restored in onViewCreated; retry and preview building read it with !!, so a null account
     * there throws.
     */
    private var account: Account? = null
    /**
     * True from onResume to onPause; onMessageSentSuccess uses it to choose between registerChat
     * and unregisterChat, matching what onResume and onPause do.
     */
    private var isFragmentVisible: Boolean = false
    /**
     * Non-null while an existing message is being edited; onSendMessageClicked then sends an edit
     * instead of a new message.
     */
    private var editMessage: ChatMessage? = null
    /**
     * Adapter position captured when editing starts, handed back to the adapter in
     * onMessageEditSuccess.
     */
    private var editMessagePosition: Int = 0
    private var isLoading: Boolean = false
    /**
     * lastItemIndex and messageList are filled by isNeedToLoadMore and read by loadMoreItems, so
     * loadMoreItems relies on isNeedToLoadMore having run first.
     */
    private var lastItemIndex: Int = 0
    /**
     * Null until the first page arrives, so isNeedToLoadMore returns false before that.
     */
    private var chatMessagePaginationResponse: PaginationResponse<ChatMessage>? = null
    private lateinit var messageList: List<ChatMessage>
    /**
     * Starts at 0, so the first keystroke always passes the interval check and sends a typing
     * notification.
     */
    private var sentIsTypingTime: Long = 0

    companion object {
        val TAG: String = BaseChatRoomFragment::class.java.simpleName

        const val CHAT_CONVERSATION_DATA = "CHAT_CONVERSATION_DATA"
        // Hides the "is typing" indicator once no new typing event arrived for a while
        private const val SHOW_IS_TYPING_DURATION = 4000
        /**
         * Shorter than SHOW_IS_TYPING_DURATION: with steady typing a notification goes out about
         * every 3 s, before a 4 s hide timer like the one used here would expire.
         */
        private const val TYPING_LETTER_TIME_INTERVAL = 3000
        /**
         * Zoom level passed to openMapApplication when a location message is tapped.
         */
        private const val DEFAULT_ZOOM_LEVEL = 17.0f
        /**
         * With the reversed layout, position 0 is the newest message, drawn at the bottom.
         */
        private const val FIRST_ITEM_POSITION = 0
        /**
         * Lives in the companion object, so every instance of this fragment shares one executor.
         */
        private val IS_TYPING_EXECUTOR = PendingUIExecutor(SHOW_IS_TYPING_DURATION)

        @JvmStatic
        protected fun getChatConversationArgBundle(conversationData: ChatConversationData): Bundle {
            val args = Bundle()
            args.putParcelable(CHAT_CONVERSATION_DATA, conversationData)
            return args
        }
    }

    // Notifies the other side about typing, at most once per TYPING_LETTER_TIME_INTERVAL
    private val simpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            // Example: last sent at 10000 ms, keystroke at 12000 gives 2000, not above 3000, so
            // nothing is sent; a keystroke at 13001 sends and moves the timestamp.
            if (System.currentTimeMillis() - sentIsTypingTime > TYPING_LETTER_TIME_INTERVAL) {
                // Without a conversation id nothing is sent and the timestamp stays unchanged, so
                // the next keystroke tries again.
                if (conversationData.hasConversationId) {
                    presenter.sendIsTyping(conversationData.conversationId)
                    sentIsTypingTime = System.currentTimeMillis()
                }
            }
        }
    }

    internal abstract fun initToolbar()

    /**
     * Called from onResume with conversationData.title, so the title is set again every time the
     * fragment resumes.
     */
    internal abstract fun setToolbarTitle(title: String)

    override fun isDrawerEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onPrepareOptionsMenu is called and can hide the activity's menu group.
        setHasOptionsMenu(true)
        // With missing arguments both lateinit fields stay unset, and the first access in
        // onViewCreated throws UninitializedPropertyAccessException.
        arguments?.getParcelable<ChatConversationData>(CHAT_CONVERSATION_DATA)?.let {
            conversationData = it
            // The host must be a MenuActivity; any other activity makes this cast throw.
            menuController = activity as MenuActivity
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().post(ChatOpenedEvent(conversationData.conversationId))
        // A new presenter is built for each view, so it never outlives the view it reports to.
        presenter = ChatRoomPresenter(this, menuController)
        account = menuController.accountManager.restoreAccount()
        // Throws if the fragment is no longer attached to an activity.
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)

        // Each touch checks whether messages should be marked seen. Returning false leaves the
        // touch unconsumed so it still reaches the views underneath.
        overlay.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                onUserInteraction()
                return false
            }
        })

        with(placeholder) {
            setColor(menuController.brandColor)
        }

        // Must run before the request at the end, because the presenter's callbacks use
        // chatAdapter and linearLayoutManager.
        initRecycler()
        initToolbar()
        initRefreshLayout()
        initBottomPicker()

        with(messageEdit) {
            requestFocus()
            addTextChangedListener(simpleTextWatcher)
            showKeyboard()
        }

        ChatService.tryConnect(context)

        // A new admin chat has no id yet, so the presenter first fetches the conversation and
        // onConversationWithAdminReceived loads messages; any other chat without an id just shows
        // the placeholder.
        if (!conversationData.hasConversationId && conversationData.isPendingUserAdmin) {
            presenter.requestConversationWithAdmin()
        } else {
            requestMessagesList(null, false)
        }
    }

    private fun initRecycler() {
        // reverseLayout is true: position 0 sits at the bottom, and items added after it appear
        // higher on screen, which is where older pages go.
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        chatAdapter = ChatRoomAdapter(menuController, this)
        with(recycler) {
            setHasFixedSize(true)
            emptyView = placeholder
            layoutManager = linearLayoutManager
            addOnScrollListener(RecyclerTopScrolledListener(linearLayoutManager, this@BaseChatRoomFragment))
            adapter = chatAdapter
            addItemDecoration(HorizontalSpaceItemDecoration(context))
        }
    }

    private fun initRefreshLayout() {
        with(refreshLayout) {
            setColorSchemeColors(menuController.brandColor)
            // Pull-to-refresh lands in onRefresh, which reloads the newest page.
            setOnRefreshListener(this@BaseChatRoomFragment)
        }
    }

    private fun initBottomPicker() {
        with(bottomPicker) {
            fragment = this@BaseChatRoomFragment
            setMenuController(this@BaseChatRoomFragment.menuController)
            setOnPickerItemsClickListener(this@BaseChatRoomFragment)
        }
    }

    /**
     * Older history is requested only when no load is in flight, the server reports more pages,
     * and the last visible position is the last item in the list. With a reversed
     * layout, the highest visible position is at the top of the screen.
     */
    override fun isNeedToLoadMore(): Boolean {
        // Records the latest page and its last index for loadMoreItems; a page of 20 messages
        // gives lastItemIndex 19.
        chatMessagePaginationResponse?.let {
            val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            messageList = it.data
            lastItemIndex = messageList.size - 1
            // Example: 50 items in the adapter, so a load starts only when position 49 is visible;
            // if the highest visible position is 48, nothing loads.
            return !isLoading && !it.isLast && lastVisibleItemPosition == linearLayoutManager.itemCount - 1
        }
        return false
    }

    /**
     * The id of the oldest message in the latest page is the cursor for the next page. The flag
     * set here is cleared when the page arrives or fails, and in onRefresh.
     */
    override fun loadMoreItems() {
        isLoading = true
        // The last entry of the most recent page; its id is the messageId that requestMessagesList
        // passes on.
        val lastIndex = messageList[lastItemIndex]
        requestMessagesList(lastIndex.id, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Picker state goes into the same bundle that onActivityCreated reads back.
        bottomPicker.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let {
            // Restored in onActivityCreated, after the view and its picker exist.
            bottomPicker.restoreState(it)
        }
    }

    override fun getPresenter(): BasePresenter {
        // Only valid after onViewCreated has created the presenter.
        return presenter
    }

    override fun onDestroyView() {
        // Playback in the adapter is also stopped in onPause and when the drawer opens.
        chatAdapter.stopPlaying()
        // Its constructor registered the layout listener as well as onStart; this drops the last one.
        adjustKeyboardUtil.disable()
        super.onDestroyView()
    }

    /**
     * Locks the input and send button until a callback re-enables them through clearMessage.
     * Location sends skip this, so their input is never locked.
     */
    private fun onMessageSending() {
        Timber.d("onMessageSending")
        enableMessageEdit(false)
        activity?.let {
            it.hideKeyboard()
        }
        bottomPicker.isSendButtonEnable = false
    }

    override fun onMessageSentSuccess(message: ChatMessage) {
        // A location send never locked the input, so any text typed meanwhile is left in place.
        if (messageToSend.location == null) clearMessage()

        // The first message creates the conversation on the server; its id is adopted so later
        // sends use conversationMessage, and the chat is registered or unregistered as onResume or
        // onPause would.
        if (!conversationData.hasConversationId) {
            conversationData.conversationId = message.conversationId
            if (isFragmentVisible) {
                presenter.unregisterChat(conversationData.conversationId)
            } else {
                presenter.registerChat(conversationData.conversationId)
            }
        }
        // Drops any locally stored unsent copy before the server version is added.
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }

    override fun onMessageEditSuccess(message: ChatMessage) {
        clearMessage()

        presenter.removeNotSentMessageIfNeed(message)

        with(chatAdapter) {
            // Clears the selection, then replaces the message at the position saved when editing
            // began.
            selectItem(NO_POSITION)
            editMessage(message, editMessagePosition)
        }
    }

    override fun onStart() {
        super.onStart()
        // The @Subscribe methods below receive events only between this call and onStop.
        EventBus.getDefault().register(this)
        // Paired with disable in onStop and onDestroyView.
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        adjustKeyboardUtil.disable()
    }

    private fun clearMessage() {
        Timber.d("clearMessage")
        with(messageEdit) {
            enableMessageEdit(true)
            bottomPicker.isSendButtonEnable = true
            // Clearing the text triggers afterTextChanged, so a typing notification can go out if
            // the interval has passed.
            text.clear()
            requestFocus()
        }
        // With editMessage cleared, the next send creates a new message instead of an edit.
        editMessage = null
    }

    /**
     * messageToSend still holds the failed message. A message with a location is re-added as
     * LOCATION, any other as SIMPLE. This needs the account restored in onViewCreated. A failed
     * edit has no message to re-add.
     */
    override fun onMessageSentError() {
        Timber.d("onMessageSentError")
        if (editMessage != null) {
            // A failed edit only unlocks the input and exits edit mode.
            clearMessage()
            return
        }
        // Typed text is cleared here, while a failed location keeps the input untouched because it
        // was never locked.
        if (messageToSend.location == null) clearMessage()
        val messageType = if (messageToSend.location == null) MessageType.SIMPLE else MessageType.LOCATION
        val messageToRetry = createMessageToRetry(messageToSend, account!!.id, messageType)
        chatAdapter.addMessageIfNotExist(messageToRetry, conversationData.conversationId)
    }

    override fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel) {
        Timber.d("onUploadSuccess " + uploadedFile)
        // The server file must be set on the model before it is turned into a ServerAttachment.
        attachmentModel.uploadedFile = uploadedFile
        attachUploadedFilesToModel(attachmentModel)
        editMessage = null
    }

    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.d("onUploadError " + errorMsg)
        showErrorToast(context!!, errorId, errorMsg)
        // Only the send button is re-enabled, because an upload never went through
        // onMessageSending.
        bottomPicker.isSendButtonEnable = true
        editMessage = null
    }

    override fun addNotSentMessages(chatMessages: MutableList<ChatMessage>) {
        // Reverses the caller's list in place before the adapter receives it.
        Collections.reverse(chatMessages)
        chatAdapter.addNotSentMessages(chatMessages)
    }

    private fun enableMessageEdit(isEnable: Boolean) {
        // A disabled box gets grey text and loses focusability, so no typing is possible while a
        // send is in flight.
        @ColorInt val color: Int = if (isEnable) {
            resources.getColor(android.R.color.black)
        } else {
            resources.getColor(R.color.edit_text_color_disabled)
        }
        with(messageEdit) {
            setTextColor(color)
            isClickable = isEnable
            isFocusable = isEnable
            isFocusableInTouchMode = isEnable
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isFragmentVisible = true
        // Unregistered while the room is on screen and registered again in onPause.
        if (conversationData.hasConversationId) {
            presenter.unregisterChat(conversationData.conversationId)
        }
        setToolbarTitle(conversationData.title)
        activity?.let {
            // adjustResize applies only while the room is visible; onPause switches to hidden with
            // adjustPan.
            it.setInputAdjustResize()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isFragmentVisible = false
        if (conversationData.hasConversationId) {
            presenter.registerChat(conversationData.conversationId)
        }
        with(refreshLayout) {
            // Stops any refresh spinner left running when the fragment leaves the screen.
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        chatAdapter.stopPlaying()
        activity?.let {
            it.hideKeyboard()
        }
        activity?.let {
            it.setInputHiddenAdjustPan()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        with(bottomPicker) {
            // Every result goes to the picker, and the picker is closed whatever the request or
            // result code.
            onActivityResult(this@BaseChatRoomFragment, requestCode, resultCode, data)
            closePicker()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are forwarded to the picker, which started those requests.
        bottomPicker.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestMessagesList(messageId: Int?, isPagination: Boolean) {
        Timber.d("requestMessagesList")
        // Turns the swipe spinner off at the start of each request. messageId is null for the
        // newest page, or the cursor from loadMoreItems.
        refreshLayout.setRefreshing(false)
        if (conversationData.hasConversationId) {
            presenter.getConversationMessages(conversationData.conversationId, messageId, isPagination)
        } else {
            // Without an id there is nothing to fetch yet, so the empty placeholder shows its
            // text.
            placeholder.showText()
        }
    }

    override fun onConversationWithAdminReceived(conversation: ChatConversationModel?) {
        Timber.d("onConversationWithAdminReceived, conversations " + conversation)
        hideLoading()
        // A null conversation leaves the id unset, so createMessageToSend later falls through to
        // initialWithAdmin.
        if (conversation != null) {
            conversationData.conversationId = conversation.id
            requestMessagesList(null, false)
        } else {
            refreshLayout.setRefreshing(false)
            placeholder.showText()
        }
    }

    override fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    override fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean) {
        Timber.d("onMessagesReceived")
        hideLoading()
        // Cleared for every page, including empty ones, so scrolling can trigger the next load.
        isLoading = false
        // Stored before the data check, so isNeedToLoadMore sees isLast even when the page is
        // empty.
        chatMessagePaginationResponse = paginationResponse
        paginationResponse.data?.let {
            if (it.isNotEmpty()) {
                // The page goes through consolidateMessages first, and addAll is told whether it
                // is an older page.
                val listItems = consolidateMessages(it)
                with(chatAdapter) {
                    updateDates(listItems)
                    addAll(listItems, isPagination)
                    filterMessageAttachments()
                }
                scrollToFirstItem(isPagination)
                // Runs after the history is shown; the initial message is nulled once sent, so
                // later pages and refreshes do not send it again.
                trySendInitialMessage()
                val messagesList = chatAdapter.listItems
                // Seen requests and the unsent-message lookup run after every non-empty page,
                // older pages included.
                presenter.sendSeenRequest(messagesList, conversationData)
                presenter.tryGetNotSentMessages(conversationData.conversationId)
                return@onMessagesReceived
            }
        }
        // Reached when data is null or empty.
        placeholder.showText()
        // A first talk with the business still sends the message it was opened with.
        trySendInitialMessage()
    }

    private fun scrollToFirstItem(isPagination: Boolean) {
        // Older pages keep the current scroll position; only the newest page scrolls to the
        // bottom.
        if (!isPagination) {
            recycler.smoothScrollToPosition(FIRST_ITEM_POSITION)
        }
    }

    private fun trySendInitialMessage() {
        Timber.d("trySendInitialMessage")
        conversationData.initialMessage?.let {
            sendInitialMessage(it)
            conversationData.initialMessage = null
        }
    }

    override fun onMessagesReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
        // Cleared so a later scroll can try the same page again.
        isLoading = false
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    private fun createMessageToSend(messageText: String): ChatCreateMessage {
        // Checks in order: existing id, pending user, admin. Data with no id and a pendingUserId
        // yields initialWithClients with a one-element list; data matching none of these throws.
        if (conversationData.hasConversationId) {
            return conversationMessage(conversationData.conversationId, messageText)
        } else if (conversationData.hasPendingUserId) {
            return initialWithClients(listOf(conversationData.pendingUserId), messageText)
        } else if (conversationData.isPendingUserAdmin) {
            return initialWithAdmin(messageText)
        }
        throw IllegalStateException("Incorrect ChatConversationData!")
    }

    private fun sendInitialMessage(initialMessage: ChatInitialMessage) {
        Timber.d("sendInitialMessage $initialMessage")
        messageToSend = createMessageToSend(initialMessage.body)
        // The single attachment is wrapped in a one-element list; the send then locks the input
        // like a typed message.
        initialMessage.attachment?.let {
            val attachments = ArrayList<ServerAttachment>()
            attachments.add(it)
            messageToSend.attachments = attachments
        }
        sendMessage(messageToSend)
    }

    private fun editMessage(messageText: String) {
        Timber.d("editMessage <$messageText>")
        // Called only when editMessage is non-null, since onSendMessageClicked checks it first.
        editMessage?.body = messageText
        this.sendEditMessage(editMessage)
    }

    private fun sendEditMessage(chatMessage: ChatMessage?) {
        Timber.d("sendEditMessage")
        onMessageSending()
        presenter.requestEditMessage(chatMessage)
    }

    private fun sendMessage(chatCreateMessage: ChatCreateMessage) {
        Timber.d("sendMessage")
        onMessageSending()
        presenter.requestSendMessage(chatCreateMessage)
    }

    private fun attachUploadedFilesToModel(attachmentModel: AttachmentModel) {
        // The pending message for this exact attachment becomes current, so error and retry
        // handling see it; if none is stored, the current messageToSend is kept.
        messageToSend = uploadingMessages.remove(attachmentModel) ?: messageToSend
        val attachments = ArrayList<ServerAttachment>()
        val uploadedFile = attachmentModel.uploadedFile
        val attachmentFile = ServerAttachment()
        if (uploadedFile != null) {
            attachmentFile.fileName = uploadedFile.fileName
            attachmentFile.thumbnail = uploadedFile.thumbnail
            attachmentFile.displayName = uploadedFile.displayName
        }
        attachmentFile.type = attachmentModel.type
        attachments.add(attachmentFile)
        // Replaces any earlier attachments with exactly this one.
        messageToSend.attachments = attachments
        // The uploading marker for this message's randomId is removed before the send starts.
        chatAdapter.removeUploadingMessageId(messageToSend.randomId)
        sendMessage(messageToSend)
    }

    private fun onUserInteraction() {
        chatAdapter.listItems.apply {
            // Sends a seen request only when there is more than one message and the last one is
            // not yet SEEN, so touches on an already-seen chat cost nothing.
            if (isExistMoreThenOneMessage(this)) {
                val lastMessage = getLastMessage(this)
                if (lastMessage != null && lastMessage.status != MessageStatus.SEEN) {
                    presenter.sendSeenRequest(this, conversationData)
                }
            }
        }
    }

    private fun showIsTyping(isTyping: ChatIsTypingModel) {
        Timber.d("showIsTyping $isTyping")
        // Typing events for other conversations are ignored.
        if (isTyping.conversationId == conversationData.conversationId) {
            isTypingView.setVisible(true)
            // The hide action goes to the shared executor, created with SHOW_IS_TYPING_DURATION.
            IS_TYPING_EXECUTOR.runPending {
                isTypingView.setVisible(false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenMapEvent(event: OpenMapEvent) {
        val coordinates = event.coordinates
        openMapApplication(this, DEFAULT_ZOOM_LEVEL, coordinates.latitude, coordinates.longitude)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(@Suppress("UNUSED_PARAMETER") e: DrawerOpenedEvent) {
        chatAdapter.stopPlaying()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(e: ChatMessageReceivedEvent) {
        // No filtering happens here; the message is passed to the adapter together with the
        // current conversation id.
        chatAdapter.addMessageIfNotExist(e.chatMessage, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIsTypingReceived(e: ChatIsTypingEvent) {
        showIsTyping(e.isTypingModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageSeenReceived(e: ChatMessageSeenEvent) {
        chatAdapter.markSeenMessages(e.seenModel, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatRetryMessegeReceived(e: ChatRetryMessageEvent) {
        // Retry events only store the message through the presenter; nothing is sent from here.
        presenter.saveRetryMessage(e.retryMessage)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Clears the flag so a refresh is never blocked by a page load still marked as running.
        isLoading = false
        requestMessagesList(null, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the host activity's menu group while this room is shown.
        menu?.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onRetryClicked(message: ChatMessage) {
        Timber.d("onRetryClicked $message")
        // The failed ChatMessage is rebuilt as the current outgoing message, so a second failure
        // is handled like a first one.
        messageToSend = fromChatMessage(message)
        sendMessage(messageToSend)
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        // The result arrives in onDeleteMessageSuccess or onDeleteMessageFail.
        presenter.removeMessage(message, adapterPosition)
    }

    override fun editMessage(message: ChatMessage, adapterPosition: Int) {
        editMessage = message
        editMessagePosition = adapterPosition
        // setText also triggers the typing watcher, and the next send goes out as an edit.
        messageEdit.setText(message.body)
    }

    override fun selectMessage(adapterPosition: Int) {
        chatAdapter.selectItem(adapterPosition)
    }

    override fun onDeleteMessageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onDeleteMessageSuccess(adapterPosition: Int) {
        // Removes by the position captured when the delete was requested.
        chatAdapter.removeMessage(adapterPosition)
    }

    override fun updateIsTyping() {
        // Hides the indicator at once, then sends a seen request for the whole list.
        isTypingView.visibility = View.GONE
        val messages = chatAdapter.listItems
        presenter.sendSeenRequest(messages, conversationData)
    }

    override fun onAddAttachmentsClicked(isPickerOpened: Boolean) {
        if (isPickerOpened) {
            bottomPicker.closePicker()
        } else {
            bottomPicker.openPicker()
        }
    }

    override fun onSendMessageClicked(message: String) {
        Timber.d("sendMessageClicked")

        // Only a zero-length string is refused; "  " has length 2 and is sent.
        if (message.isEmpty()) {
            showToast(context!!, R.string.PLEASE_TYPE_A_MESSAGE, ToastType.INFO)
        } else if (editMessage != null) {
            editMessage(message)
        } else {
            messageToSend = createMessageToSend(message)
            sendMessage(messageToSend)
        }
    }

    override fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        Timber.d("onUriReceived")
        val fileModel = AttachmentModel(resourceUri, attachmentType)
        // An empty-body message is created and stored against this attachment, so a later pick
        // cannot replace it before its upload finishes; onUploadSuccess or onUploadError follows.
        messageToSend = createMessageToSend("")
        val messageType = MessageType.SIMPLE
        val messageForPreview = getMessageForPreview(messageToSend, fileModel, messageType, null, account!!.id)
        chatAdapter.addUploadingMessageId(messageForPreview.randomId)
        uploadingMessages[fileModel] = messageToSend
        presenter.upload(fileModel)
    }

    override fun onLocationReceived(receivedLocation: Location) {
        Timber.d("onLocationReceived")
        // Location sends skip onMessageSending: the preview is added at once and the request goes
        // straight to the presenter, leaving the input usable.
        messageToSend = createMessageToSend("")
        messageToSend.location = receivedLocation
        // Set to an empty list, so a location message always carries a non-null attachment list.
        messageToSend.attachments = ArrayList()
        val messageType = MessageType.LOCATION
        val messageForPreview = getMessageForPreview(messageToSend, null, messageType, receivedLocation, account!!.id)
        chatAdapter.add(messageForPreview)
        presenter.requestSendMessage(messageToSend)
    }
}
