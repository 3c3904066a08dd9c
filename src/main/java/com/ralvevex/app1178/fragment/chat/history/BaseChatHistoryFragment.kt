/*
 * Shows the user's chat conversations in a pull-to-refresh list and keeps that list current from
 * live message events. Once the view exists, the fragment creates the presenter and adapter, then
 * either asks the presenter for history or sends the user to sign-in when no token exists; results
 * come back through onConversationsReceived or onConversationsError. While the fragment is
 * resumed, per-chat notification registration is dropped for every listed conversation, and on
 * pause it is registered again, with isAppVisible tracking which phase applies. EventBus delivery
 * runs from onStart to onStop, and each incoming message either moves its row to the top or
 * inserts a new row. Subclasses supply the layout and decide how the title is shown.
 */
package com.ralvevex.app1178.fragment.chat.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.activity.menu.NavigationController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app1178.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.app1178.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app1178.view.chatplaceholder.BaseChatPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseChatHistoryFragment : BaseFragment(), ChatHistoryContract.View {

    companion object {
        val TAG = BaseChatHistoryFragment::class.java.simpleName
    }

    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler_view)
    protected val placeholder: BaseChatPlaceholderView by view(R.id.empty_placeholder)
    private val startChatBtn: Button by view(R.id.start_chat)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    private lateinit var navigationController: NavigationController
    protected lateinit var menuController: MenuController
    private lateinit var presenter: ChatHistoryContract.Presenter

    private lateinit var adapter: ChatHistoryAdapter
    /**
     * True only between onResume and onPause; it decides whether conversations that arrive later
     * have their chat notifications unregistered straight away.
     */
    private var isAppVisible = false

    @LayoutRes abstract fun getLayoutRes(): Int
    val title: String by lazy { getString(R.string.CHAT) }

    /**
     * Set by any scroll callback and never cleared in this class, so once it is true, every
     * incoming message smooth-scrolls the list back to position 0.
     */
    private var shouldAnchorFirstMessage: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws; both controllers
        // are set here so they are ready before onViewCreated uses them.
        menuController = activity as MenuController
        navigationController = menuController.navigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter is lateinit and created only here, so getPresenter called before the view
        // exists would throw.
        presenter = ChatHistoryPresenter(this, menuController)
        startChatBtn.setOnClickListener { startChatWithAdmin() }
        initRecycler()
        // Without a stored token, no history request is made and navigation goes straight to
        // sign-in.
        if (menuController.accountManager.isTokenExist()) {
            requestChatHistory()
        } else {
            navigationController.goLoginSignIn()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop; the subscriber method is delivered on the main
        // thread, so it can touch the adapter directly.
        EventBus.getDefault().register(this)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")
        adapter = ChatHistoryAdapter(menuController)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                shouldAnchorFirstMessage = true
            }
        })
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.setLayoutManager(LinearLayoutManager(activity))
        recycler.setAdapter(adapter)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // A swipe calls onRefresh, which goes through requestChatHistory again.
        refreshLayout.setOnRefreshListener(this)
    }

    override fun getPresenter(): BasePresenter = presenter

    private fun requestChatHistory() {
        Timber.d("requestChatHistory")
        // The spinner is hidden before the request is sent, so it does not stay visible while
        // loading.
        refreshLayout.isRefreshing = false
        presenter.requestChatHistory()
    }

    override fun onConversationsReceived(conversations: List<ChatConversationModel>) {
        Timber.d("onConversationsReceived")
        if (conversations.isEmpty()) {
            placeholder.showSupportContainer()
        } else {
            // Rows added while the fragment is resumed missed the unregister pass in onResume, so
            // they are unregistered here instead.
            adapter.addAll(conversations)
            if (isAppVisible) {
                unsubscribeFromAllChatNotifications()
            }
        }
    }

    override fun onConversationsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onConversationsError")
        refreshLayout.isRefreshing = false
        placeholder.showSupportContainer()
        // Throws if the fragment is no longer attached to a context when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

    private fun scrollToFirstMessageIfNeeded() {
        if (shouldAnchorFirstMessage) {
            recycler.smoothScrollToPosition(0)
        }
    }

    private fun unsubscribeFromAllChatNotifications() {
        Timber.d("unsubscribeFromAllChatNotifications")
        for (model in adapter.getConversations()) {
            presenter.unregisterChat(model.id)
        }
    }

    private fun subscribeToAllChatNotifications() {
        Timber.d("subscribeToAllChatNotifications")
        for (model in adapter.getConversations()) {
            presenter.registerChat(model.id)
        }
    }

    // Moves an existing conversation to the top, or inserts a new one built from the message
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        // This list is edited in place, and the notify calls that follow tell the adapter which
        // rows changed.
        val conversations = adapter.getConversations()
        val chatMessage = event.chatMessage
        // Example: with ids [A, B, C] and a message for C, the index is 2; the row is refreshed
        // with the event as payload, the list becomes [C, A, B], and notifyItemMoved(2, 0)
        // animates the move.
        val conversationPair = conversations.withIndex().firstOrNull { chatMessage.conversationId == it.value.id }
        if (conversationPair != null) {
            val position = conversationPair.index
            val conversation = conversationPair.value
            conversation.lastMessage = chatMessage

            // Notified before the removal, so the position still refers to the row's old place.
            adapter.notifyItemChanged(position, event)
            conversations.removeAt(position)
            conversations.add(0, conversation)
            adapter.notifyItemMoved(position, 0)
            scrollToFirstMessageIfNeeded()
        } else {
            // Read before the insert; a list that was empty gets a full data-set refresh instead
            // of a single insertion.
            val isCurrentConversationsNotEmpty = conversations.isNotEmpty()
            val newChatModel = fromMessage(chatMessage)
            conversations.add(0, newChatModel)
            if (isAppVisible) {
                // Matches the onResume rule: while the screen is visible, notifications for this
                // new chat are dropped.
                presenter.unregisterChat(newChatModel.id)
            }
            if (isCurrentConversationsNotEmpty) {
                adapter.notifyItemInserted(0)
            } else {
                adapter.notifyDataSetChanged()
            }
            scrollToFirstMessageIfNeeded()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isAppVisible = true
        // Every listed chat is unregistered while this screen is showing; onPause registers all of
        // them again.
        unsubscribeFromAllChatNotifications()
        val menuTitle = menuController.menuConfigStorage
                .findNavigationItemTitleByType(NavigationItem.MenuType.CHAT).takeIfNotNullNorEmpty()
        // A blank or missing configured menu title falls back to the CHAT string.
        setTitle(menuTitle ?: title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isAppVisible = false
        subscribeToAllChatNotifications()
        refreshLayout.isRefreshing = false
        // Stops any running refresh animation so the spinner is not left showing when the fragment
        // returns.
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestChatHistory()
    }

    abstract fun setTitle(title: String?)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_chat_history, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Unknown items return false, so other handlers can still process them.
        return when (item.itemId) {
            R.id.menu_item_search_user -> {
                navigationController.goChatSearch()
                true
            }
            R.id.menu_item_chat_with_admin -> {
                startChatWithAdmin()
                true
            }
            else -> false
        }
    }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    private fun startChatWithAdmin() {
        // Opens the first conversation of type CLIENT_TO_ADMIN if one is already listed; otherwise
        // it opens a new admin chat room. Because it relies on the adapter's current rows, it can
        // miss an existing admin chat that has not loaded yet.
        val chatModel = adapter.getConversations().firstOrNull { it.type == ChatConversationModel.Type.CLIENT_TO_ADMIN }
        if (chatModel != null) {
            navigationController.goExistedChatRoom(chatModel)
        } else {
            navigationController.goAdminChatRoom()
        }
    }
}
