/*
 * A chat search screen that runs two paged searches in turn, first existing conversations and
 * then, once the conversation results report isLast, new users, with both shown in one adapter and
 * a delimiter added before each user batch. Typing and swipe refresh start a fresh conversation
 * search. Scrolling to the bottom loads the next page of whichever search is active, using the id
 * of the last loaded item as the cursor. isLoading keeps requests from overlapping, and
 * isSearchUser selects which response and which presenter call the paging code uses.
 */
package com.ralvevex.app1178.fragment.chat.search

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.BasePaginationListFragment
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app1178.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app1178.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.setInputAdjustResize
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.isEmptyOrNullCollection
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.AnimatedSearchView
import com.ralvevex.app1178.view.PlaceholderView
import com.ralvevex.app1178.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseChatSearchFragment : BasePaginationListFragment(), ChatSearchContract.View {

    companion object {
        protected const val CONVERSATION_PER_CALL = 10
        val TAG = BaseChatSearchFragment::class.java.simpleName
    }

    /**
     * The bound views are read after the view exists; a subclass reads toolbar before calling
     * super.onViewCreated.
     */
    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val animatedSearch: AnimatedSearchView by view(R.id.animated_search_view)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    private var isLoading: Boolean = false
    private var isSearchUser: Boolean = false
    private lateinit var linearLayoutManager: LinearLayoutManager
    protected lateinit var menuController: MenuController
    private lateinit var presenter: ChatSearchContract.Presenter
    private lateinit var searchAdapter: ChatSearchAdapter
    /**
     * Set only by the success callbacks, so isLastItem and loadMoreItems need the matching
     * response to have arrived first.
     */
    private lateinit var chatSearchModel: PaginationResponse<ChatConversationModel>
    private lateinit var newUserPaginationResponse: PaginationResponse<NewUserConversationModel>

    internal abstract fun setToolbarTitle(title: String)

    /**
     * Reads the response of the active search, so it answers for users once the user search has
     * started.
     */
    private val isLastItem: Boolean
        get() = if (isSearchUser) {
            newUserPaginationResponse.isLast
        } else {
            chatSearchModel.isLast
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Set here so the presenter, adapter and subclasses can use it from onViewCreated onward.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before the recycler and the search view, because their callbacks call the
        // presenter.
        presenter = ChatSearchPresenter(this, menuController)
        initRecycler()
        initRefreshLayout()
        activity!!.setInputAdjustResize()
        initAnimatedSearchView()
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initRecycler() {
        searchAdapter = ChatSearchAdapter(menuController, this as ChatSearchAdapter.OnSendMessageClickListener)
        placeholder.setColor(menuController.brandColor)
        placeholder.showEmptySearchResults()
        linearLayoutManager = LinearLayoutManager(activity)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.setLayoutManager(linearLayoutManager)
        recycler.addOnScrollListener(getRecyclerListener(linearLayoutManager, this as RecyclerBottomScrolledListener.BottomScrolledListener))
        recycler.setAdapter(searchAdapter)
    }

    /**
     * Example: with 11 adapter items and index 9 as the last fully visible one, 9 + 1 == 11 - 1,
     * so a load starts. If index 10 is fully visible, 11 != 10 and no load starts.
     */
    override fun isNeedToLoadMore(): Boolean {
        val visibleItemCount = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1
        val totalItemCount = searchAdapter.itemCount - 1
        return !isLoading && !isLastItem && visibleItemCount == totalItemCount
    }

    /**
     * The cursor comes from last(), so the current page must be non-empty.
     */
    override fun loadMoreItems() {
        isLoading = true
        if (isSearchUser) {
            presenter.searchNewUsers(
                animatedSearch.text, newUserPaginationResponse.data.last().id,
                CONVERSATION_PER_CALL, true
            )
        } else {
            presenter.searchConversations(
                animatedSearch.text, chatSearchModel.data.last().id,
                CONVERSATION_PER_CALL, true
            )
        }

    }

    private fun initAnimatedSearchView() {
        animatedSearch.visibility = View.VISIBLE
        // Every text change restarts the search from the first page.
        animatedSearch.onTextChange = { text ->
            requestConversations(text)
        }
        animatedSearch.open()
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(getString(R.string.SEARCH))
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.let {
            it.hideKeyboard()
        }
    }

    private fun requestConversations(query: String?) {
        Timber.d("requestConversations")
        // An empty query, or a change while a request is running, is dropped, and the spinner is
        // stopped.
        if (query.isNullOrEmpty() || isLoading) {
            refreshLayout.isRefreshing = false
            hideLoading()
            return
        }
        isLoading = true
        // A new query always starts with conversations, even if users were being paged.
        isSearchUser = false
        refreshLayout.isRefreshing = true
        presenter.searchConversations(query, null, CONVERSATION_PER_CALL, false)
    }

    override fun onSearchConversationSuccess(
        chatSearchModel: PaginationResponse<ChatConversationModel>,
        isPagination: Boolean
    ) {
        Timber.d("onSearchConversationSuccess = : ${chatSearchModel.data} ")
        this.chatSearchModel = chatSearchModel
        // When this is the last conversation page, the spinner stays on because the user search
        // follows, and its callbacks turn it off.
        if (!chatSearchModel.isLast) {
            refreshLayout.isRefreshing = false
        }
        updateConversationResults(chatSearchModel.data, isPagination)
        // Runs after updateConversationResults clears isLoading, so the isLoading check here
        // passes.
        getNewUsersIfNeed(chatSearchModel)
    }

    private fun getNewUsersIfNeed(chatSearchModel: PaginationResponse<ChatConversationModel>) {
        if (chatSearchModel.isLast && !isLoading) {
            isLoading = true
            isSearchUser = true
            // Passes true even for the first user page, so users are added after the conversations
            // instead of replacing them.
            presenter.searchNewUsers(animatedSearch.text, null, CONVERSATION_PER_CALL, true)
        }
    }

    private fun updateConversationResults(
        chatConversations: List<ChatConversationModel>?,
        isPagination: Boolean
    ) {
        // Cleared before getNewUsersIfNeed runs, and that method depends on this order.
        isLoading = false
        if (isPagination) {
            searchAdapter.addConversationPaginationList(chatConversations.orEmpty())
        } else {
            searchAdapter.addChatConversationList(chatConversations.orEmpty())
        }
    }

    private fun updateUserResults(
        userConversationModels: List<NewUserConversationModel>,
        isPagination: Boolean
    ) {
        // Called before every user batch, paginated ones included.
        searchAdapter.addDelimeter()
        Timber.d("updateUserResults : isPagination = $isPagination list = $userConversationModels")
        if (isPagination) {
            searchAdapter.addUserPaginationList(userConversationModels)
        } else {
            searchAdapter.addUserConversationList(userConversationModels)
        }
    }

    override fun onSearchConversationError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        // Cleared last so that the next text change or refresh can search again.
        isLoading = false
    }

    override fun onSearchNewUserSuccess(
        newUserConversationModel: PaginationResponse<NewUserConversationModel>,
        isPagination: Boolean
    ) {
        Timber.d("onSearchNewUserSuccess: ${newUserConversationModel.data}")
        refreshLayout.isRefreshing = false
        newUserPaginationResponse = newUserConversationModel
        val list = newUserConversationModel.data
        // An empty or null page adds neither a delimiter nor rows, but it still replaces the
        // stored response used by isLastItem.
        if (!list.isEmptyOrNullCollection()) {
            updateUserResults(list, isPagination)
        }
        isLoading = false
    }

    override fun onSearchNewUserError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Paging falls back to conversations after a failed user search.
        isSearchUser = false
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
    }


    override fun onRefresh() {
        Timber.d("onRefresh")
        // Goes through the same guards as typing, so a refresh during a load only stops the
        // spinner.
        requestConversations(animatedSearch.text);
    }

    override fun onOpenConversationClicked(chatConversation: ChatConversationModel) {
        menuController.navigationController.goExistedChatRoom(chatConversation)
    }

    override fun onCreateConversationClicked(newUserConversationModel: NewUserConversationModel) {
        menuController.navigationController.goInitialChatRoom(newUserConversationModel)
    }

    override fun isDrawerEnabled(): Boolean = false
}
