/*
 * Shows a paged, pull-to-refresh list of feed posts that it loads through MyFeedListPresenter and
 * draws with a ProfileFeedAdapter. Once the view is created, the fragment registers on EventBus,
 * sets up the refresh layout and the recycler, creates the presenter and asks it for the first
 * page. The presenter answers through onFeedPaginationInfoResponseSuccess or showErrorMessage, and
 * both of these clear isLoading. Item actions such as like, share, delete and edit arrive as
 * EventBus events on the main thread and go to the presenter or to navigation. menuController must
 * be set in onAttach first, because the layout, the colours and the presenter all read it.
 */
package com.ralvevex.app1178.fragment.history.myfeedlist

import com.ralvevex.app1178.base.fragment.BasePresenter
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.BasePaginationListFragment
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.account.usermodel.fromUserProfile
import com.ralvevex.app1178.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app1178.model.eventbus.profile.SendUserMessageEvent
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app1178.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app1178.recycler.adapter.feed.ProfileFeedAdapter
import com.ralvevex.app1178.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app1178.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.view.destroy
import com.ralvevex.app1178.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class MyFeedListFragment : BasePaginationListFragment(), MyFeedListContract.View {

    companion object {

        fun newInstance(): MyFeedListFragment = MyFeedListFragment()
    }

    /**
     * This reads menuController, so it depends on onAttach having already run.
     */
    override fun getLayoutResId(): Int = menuController.mainTemplate.myFeedListFragmentLayoutId

    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refresh_list_content_root_container)

    private lateinit var presenter: MyFeedListContract.Presenter
    override fun getPresenter(): BasePresenter = presenter

    private lateinit var menuController: MenuController

    private lateinit var feedAdapter: BaseFeedAdapter
    /**
     * isLast holds the flag from the latest response, and together with isLoading it decides
     * whether another page may be requested.
     */
    private var isLast = false
    private var isLoading = false

    private val recycler by view<RecyclerView>(R.id.profile_feed_list_recycler)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host context does not implement MenuController, this cast throws a
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // This registration is made once per view and is undone in onDestroyView.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecyclerView()
        // The presenter is created only after initRecyclerView has set feedAdapter, which
        // requestToggleLike later receives. The first request passes false, so the reply is
        // handled as a first page.
        presenter = MyFeedListPresenter(this, menuController)
        presenter.requestUserFeedList(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener {
            refreshLayout.isRefreshing = true
            // Passing false makes the reply come back with isPagination false, so it is treated as
            // a first page and not as an appended one.
            getFeedPaginationInfo(false)
        }
    }

    private fun initRecyclerView() = with(recycler) {
        setHasFixedSize(true)
        val mainTemplate = menuController.mainTemplate
        addItemDecoration(mainTemplate.createMyFeedListItemDecoration(context))
        layoutManager = LinearLayoutManager(context)
        feedAdapter = ProfileFeedAdapter(context, menuController)
        adapter = feedAdapter
        addOnScrollListener(ItemWindowChangedOnScrollListener(layoutManager as LinearLayoutManager) { selectedPositions ->
            feedAdapter.notifyItemWindowChanged(selectedPositions)
        })
        // The fragment is passed in as the callback, so its isNeedToLoadMore and loadMoreItems
        // decide when the next page is fetched.
        addOnScrollListener(RecyclerBottomScrolledListener(layoutManager as LinearLayoutManager, this@MyFeedListFragment))
    }

    /**
     * While a request is in flight, for example with isLast false and isLoading true, this returns
     * false, so scrolling cannot send a duplicate request.
     */
    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() = getFeedPaginationInfo(true)

    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestUserFeedList(isPagination)
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Pausing stops the refresh layout, the presenter and video playback, but the EventBus
        // registration stays active until the view is destroyed.
        refreshLayout.destroy()
        presenter.onPause()
        feedAdapter.pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        // Each view makes its own adapter, and with it a player.
        feedAdapter.releaseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived")
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived")
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived")
        // The post is deleted only after the user confirms the dialog. If the fragment is
        // detached, context is null and the !! throws.
        context!!.showDeleteFeedConfirmationDialog(menuController) {
            presenter.requestFeedDelete(event.feed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived")
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendUserMessageReceived(event: SendUserMessageEvent) {
        Timber.d("onSendUserMessageReceived")
        val navigationController = menuController.navigationController
        // If the profile already has a conversation, that chat room opens; otherwise a new chat
        // starts from a user model built from the profile.
        event.userProfile.conversation?.let { navigationController.goExistedChatRoom(it) }
                ?: navigationController.goInitialChatRoom(event.userProfile.fromUserProfile())
    }

    override fun onFeedDeleted(feed: FeedModel) {
        Timber.d("onFeedDeleted $feed")
        // The event is posted before the post is removed locally; this fragment has no subscriber
        // for it.
        EventBus.getDefault().post(FeedDeletedEvent())
        feedAdapter.deleteFeed(feed)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorMessage")
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        // The loading flag is cleared on every failed request, so paging can be retried.
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // isLast is stored even when the page is empty, so an empty later page with isLast true
        // stops any further paging.
        isLast = modelList.isLast
        // A null or empty first page hides the list; the adapter contents are left untouched.
        if (modelList.data.isNullOrEmpty()) {
            // An empty appended page leaves the list visible, with the items already loaded still
            // in it.
            if (!isPagination) recycler.setVisible(false)
        } else {
            recycler.setVisible(true)
            feedAdapter.updateFeeds(modelList.data, isPagination)
        }
    }
}
