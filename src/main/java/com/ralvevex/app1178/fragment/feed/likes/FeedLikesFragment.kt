/*
 * Shows the users who liked one feed item in a pull-to-refresh list. The feed id comes in through
 * the arguments bundle that newInstance sets up. It is read once the view exists and is passed to
 * the presenter on the first load and on each swipe refresh. The presenter answers through the two
 * contract callbacks, which stop the refresh spinner and then either hand the likes to the adapter
 * or show an error toast. The menu controller comes from the host activity in onAttach and must be
 * set before onViewCreated builds the presenter, toolbar styling and adapter.
 */
package com.ralvevex.app1178.fragment.feed.likes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.feed.LikeModel
import com.ralvevex.app1178.recycler.adapter.feed.LikerAdapter
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.PlaceholderView
import com.ralvevex.app1178.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

class FeedLikesFragment : BaseFragment(), FeedLikesContract.View {

    val statusBar by view<View>(R.id.fragment_feed_likes_status_bar)
    val toolbar by view<Toolbar>(R.id.fragment_feed_likes_toolbar)
    val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.fragment_feed_likes_recycler)
    val placeholder by view<PlaceholderView>(R.id.empty_placeholder)
    private lateinit var presenter: FeedLikesContract.Presenter

    private lateinit var menuController: MenuController
    private var feedId = 0

    private lateinit var likeRecyclerAdapter: LikerAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(TAG).v("onAttach")
        // onAttach runs before onViewCreated, so the lateinit controller is ready when the
        // presenter, colors and adapter are built from it there.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        Timber.tag(TAG).v("onCreateView")
        return inflater.inflate(R.layout.fragment_feed_likes, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")

        // A new presenter is created each time the view is created, and it holds this fragment as
        // its view.
        presenter = FeedLikesPresenter(this, menuController)
        // The non-null assertion throws if the fragment was created without arguments, and only
        // newInstance sets them here.
        feedId = arguments!!.getInt(FEED_ID_EXTRA)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)

        likeRecyclerAdapter = LikerAdapter(menuController)
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = likeRecyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // This fragment is the refresh listener, so a swipe goes to onRefresh below.
        refreshLayout.setOnRefreshListener(this)

        // Starts the first load as soon as the views are wired; after this, loads start only from
        // onRefresh.
        presenter.requestLikesList(feedId)
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        activity?.setTitle(R.string.NEWS_FEED)
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")
        refreshLayout.apply {
            // Clears the spinner while the screen is paused; the success and error callbacks also
            // reset it when a reply arrives.
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    /**
     * Only valid after onViewCreated has assigned the lateinit presenter; calling it earlier
     * throws.
     */
    override fun getPresenter(): BasePresenter = presenter

    override fun onRefresh() {
        Timber.tag(TAG).v("onRefresh")
        presenter.requestLikesList(feedId)
    }

    /**
     * Part of OnDrawerOptionEnabled: the drawer is switched off for this screen.
     */
    override fun isDrawerEnabled() = false

    override fun onLikesListRequestSuccess(likes: List<LikeModel>) {
        Timber.tag(TAG).v("onLikesListRequestSuccess")
        refreshLayout.isRefreshing = false
        // Runs on both success and error, so the placeholder ends up in the same text state
        // whatever the result.
        placeholder.showText()
        likeRecyclerAdapter.add(likes)
    }

    override fun onLikesListRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onLikesListRequestError")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        showErrorToast(context!!, errorId, errorMsg)
    }

    companion object {
        val TAG = FeedLikesFragment::class.java.simpleName
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"
        /**
         * Stores the feed id in the fragment arguments, which the framework keeps when it
         * re-creates the fragment, so onViewCreated can read the id back.
         */
        fun newInstance(feedId: Int): FeedLikesFragment {
            val fragment = FeedLikesFragment()
            val bundle = Bundle()
            bundle.putInt(FEED_ID_EXTRA, feedId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
