/*
 * Shows a paginated news feed in a RecyclerView with pull-to-refresh. Subclasses supply the item
 * decoration, the menu resource and how the toolbar title is set. The host context must be a
 * MenuController, taken in onAttach; the adapter is built in onCreate, and onViewCreated registers
 * with EventBus, creates the presenter and starts loading. Page requests go through the presenter,
 * whose View callbacks fill the adapter and update the isLoading and isLast flags that gate scroll
 * loading. Item actions arrive as main-thread EventBus events and are passed to the presenter or
 * the navigation controller.
 */
package com.ralvevex.app1178.fragment.feed.newsfeed

import com.ralvevex.app1178.base.fragment.BasePresenter
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.db.model.feed.RCommentCounterModel
import com.ralvevex.app1178.db.model.feed.REditOwnerModel
import com.ralvevex.app1178.fragment.BasePaginationListFragment
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app1178.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app1178.model.feed.EditFeedModel
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.feed.FeedModelMock
import com.ralvevex.app1178.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app1178.recycler.adapter.feed.FeedAdapter
import com.ralvevex.app1178.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.PlaceholderView
import com.ralvevex.app1178.view.RecyclerViewWithEmptyPlaceholder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseNewsFeedFragment : BasePaginationListFragment(), BaseNewsFeedContract.View {

    abstract fun itemDecoration(): RecyclerView.ItemDecoration
    /**
     * Menu resource inflated in onCreateOptionsMenu.
     */
    protected abstract val menuResource: Int
    abstract fun setToolbarTitle(title: String)

    val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    /**
     * Fallback toolbar title, used in onResume when the presenter's server title is empty.
     */
    val title: String by lazy { getString(R.string.NEWS_FEED) }

    /**
     * Assigned in onViewCreated, so reading it earlier, including through getPresenter, throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: BaseNewsFeedContract.Presenter
    override fun getPresenter(): BasePresenter = presenter
    /**
     * Built once in onCreate, so it outlives view recreation and can still hold items when
     * loadFeedList runs again.
     */
    protected lateinit var feedAdapter: BaseFeedAdapter
    protected lateinit var menuController: MenuController
    /**
     * Taken from the latest successful page response; once true, isNeedToLoadMore stays false
     * until a later response clears it.
     */
    private var isLast = false
    /**
     * True from a page request until its success or error callback, so scrolling cannot start a
     * second request meanwhile.
     */
    private var isLoading = false


    companion object {
        val TAG = BaseNewsFeedFragment::class.java.simpleName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Safe to force-unwrap only because onAttach has already run by onCreate.
        feedAdapter = FeedAdapter(context!!, menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated(view = [%s], savedInstanceState = [%s])", view, savedInstanceState)
        // Paired with unregister in onDestroyView, so each view lifetime registers exactly once;
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this)
        // A new presenter per view, seeded with the last feed id the surviving adapter holds.
        presenter = BaseNewsFeedPresenter(this, menuController, feedAdapter.lastFeedId())
        placeholder.setColor(menuController.brandColor)
        // Cleared because a request from a destroyed view may never have reported back, which
        // would otherwise block loading for good.
        isLoading = false
        initFeedRecycler()
        initRefreshLayout()
        loadFeedList()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuResource, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The cart counter's click listener pauses feed video before leaving the screen.
        menuController.productCartManager.updateCounter(menu, menuController, View.OnClickListener
        {
            feedAdapter.pauseVideo()
        })
        super.onPrepareOptionsMenu(menu)
    }

    private fun initFeedRecycler() {
        recycler.apply {
            setHasFixedSize(true)
            addItemDecoration(itemDecoration())
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            adapter = feedAdapter
            // Reads back the manager just assigned so the base class scroll listener gets it typed
            // as LinearLayoutManager.
            val layoutManager = recycler.layoutManager as LinearLayoutManager
            addOnScrollListener(getRecyclerListener(layoutManager, this@BaseNewsFeedFragment))
        }
    }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    override fun isNeedToLoadMore(): Boolean {
        // Example: isLast false and isLoading false gives true; either flag true gives false.
        return !isLast && !isLoading
    }

    override fun loadMoreItems() {
        getFeedPaginationInfo(true)
    }

    /**
     * Passes false for the first load and pull-to-refresh, true for scroll-driven loading; the
     * flag is echoed back to onFeedPaginationInfoResponseSuccess.
     */
    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo(isPagination = [%s])", isPagination)
        presenter.requestFeedPaginationInfo(isPagination)
        isLoading = true
    }

    private fun initRefreshLayout(): SwipeRefreshLayout = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener(this@BaseNewsFeedFragment)
    }

    private fun loadFeedList() {
        // An empty adapter means nothing was ever loaded, so the first page is requested.
        if (feedAdapter.isFeedListEmpty()) {
            getFeedPaginationInfo(false)
        } else {
            // Otherwise the adapter kept its items across a view rebuild, so the presenter is
            // asked for pending changes instead of a refetch.
            presenter.tryGetEditedOwnerModel()
            presenter.tryGetCommentsCounter()
            presenter.tryGetIncomingPost()
            presenter.tryGetEditFeed()
            presenter.getStoredFeedModel()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        // An empty server title falls back to the NEWS_FEED string.
        val screenTitle: String = presenter.serverScreenTitle()
        setToolbarTitle(if (screenTitle.isEmpty()) title else screenTitle)
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")
        // Stops the spinner so it does not stay visible when the screen returns.
        refreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        presenter.onPause()
        feedAdapter.pauseVideo()
        activity?.hideKeyboard()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(event: DrawerOpenedEvent) {
        Timber.d("onDrawerOpenedReceived(event = [%s])", event)
        feedAdapter.pauseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived(event = [%s])", event)
        // Blocks repeated likes and redraws the item before the request; likeRequestSuccess clears
        // the block.
        event.feed.apply {
            isLikeBlocked = true
            feedAdapter.updateFeed(this)
        }
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived(event = [%s])", event)
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived(event = [%s])", event)
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived(event = [%s])", event)
        // The delete request is sent only when the dialog's confirm callback runs; onFeedDeleted
        // then removes the item.
        context!!.showDeleteFeedConfirmationDialog(menuController) {
            presenter.requestFeedDelete(event.feed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedReportReceived(event: FeedReportEvent) {
        Timber.d("onFeedReportReceived")
        menuController.navigationController.goFeedReport(event.feed.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [%s])", event)
        // Reruns the empty-or-pending branch so the list reflects the logged-out state.
        loadFeedList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag(TAG).v("onDestroyView")
        EventBus.getDefault().unregister(this)
        // Like storage is cleared with each view, matching the presenter being recreated in
        // onViewCreated.
        presenter.clearLikeStorage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter, and its player, live as long as the fragment.
        feedAdapter.releaseVideo()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.tag(TAG).v("onRequestPermissionsResult")
        // Only the request code and grant results are forwarded; the permission names are not
        // needed by the presenter.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onRefresh() {
        Timber.d("onRefresh()")
        // Pull-to-refresh requests the first page again (isPagination false).
        getFeedPaginationInfo(false)
    }

    override fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.tag(TAG).v("onFeedPaginationInfoResponseSuccess$response")
        // The spinner, isLoading and isLast are reset before the data is checked, so an empty page
        // still ends the loading state.
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        val feedModels: List<FeedModel>? = response.data
        // Null or empty data leaves the adapter untouched and shows placeholder text; with isLast
        // false, scrolling may still request more.
        if (feedModels.isNullOrEmpty().not()) {
            feedAdapter.updateFeeds(feedModels!!, isPagination)
        } else {
            placeholder.showText()
        }
    }

    override fun onFeedListRequestError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onFeedListRequestError")
        // isLast is left as is, so a later scroll or refresh can retry the same page.
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // Redraws the list so the empty placeholder check runs against the current items.
        feedAdapter.notifyDataSetChanged()
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun addNewFeed(newFeed: FeedModel) {
        feedAdapter.addNewFeed(newFeed)
    }

    override fun editFeed(editFeedModel: EditFeedModel) {
        feedAdapter.editFeed(editFeedModel)
    }

    override fun onFeedDeleted(feed: FeedModel) {
        feedAdapter.onFeedDeleted(feed)
    }

    override fun updateOwnerData(rEditOwnerModel: REditOwnerModel) {
        feedAdapter.updateItemOwner(rEditOwnerModel)
    }

    override fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel) {
        feedAdapter.updateCommentCounter(rCommentCounterModel)
    }

    override fun likeRequestSuccess(feed: FeedModel) {
        // Lifts the block set in onFeedLikeReceived so the item accepts another like.
        feed.isLikeBlocked = false
        feedAdapter.updateFeed(feed)
    }

    override fun updateLikeCounter(feed: FeedModelMock) {
        // Takes a FeedModelMock rather than a FeedModel and hands it straight to the adapter.
        feedAdapter.updateLikeCounter(feed)
    }
}
