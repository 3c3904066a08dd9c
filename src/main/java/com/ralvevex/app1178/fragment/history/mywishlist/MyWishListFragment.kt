/*
 * Shows the user's wish list as a paged, pull-to-refresh list and lets them delete a wish after
 * confirming it in a dialog. The host context must be a MenuController, which supplies the layout,
 * colours, adapter dependencies and repositories. Once the view exists, the fragment registers on
 * the EventBus, builds the list and asks the presenter for the first page, and the presenter
 * answers through the success and error callbacks. The isLoading and isLast flags decide whether
 * scrolling may request another page, and a WishDeleteEvent opens the delete confirmation.
 */
package com.ralvevex.app1178.fragment.history.mywishlist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.BasePaginationListFragment
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.eventbus.TryAgainEvent
import com.ralvevex.app1178.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app1178.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app1178.model.history.WishModel
import com.ralvevex.app1178.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app1178.recycler.adapter.history.MyWishListAdapter
import com.ralvevex.app1178.util.showSnackbar
import com.ralvevex.app1178.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.showSuccessToast
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.view.destroy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class MyWishListFragment : BasePaginationListFragment(), MyWishListContract.View {

    companion object {
        fun newInstance() = MyWishListFragment()
    }

    private val root by view<FrameLayout>(R.id.root)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refresh_layout)
    private val recycler by view<RecyclerView>(R.id.recycler)

    /**
     * Taken from each successful response; once it is true, no further pages are requested.
     */
    private var isLast: Boolean = false
    /**
     * Set when a request goes through getWishesPaginationInfo and cleared by either callback, so a
     * second page is not requested while one is pending.
     */
    private var isLoading: Boolean = false

    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: MyWishListAdapter
    private lateinit var presenter: MyWishListContract.Presenter

    override fun getLayoutResId() = menuController.mainTemplate.myWishListFragmentLayoutId

    /**
     * Example: with isLast false and isLoading true this returns false, so no extra page is
     * requested.
     */
    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() = getWishesPaginationInfo(true)

    override fun getPresenter() = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host does not implement MenuController, and getLayoutResId and
        // every later step depend on menuController.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registration here is matched by unregistering in onDestroyView, so delete events are
        // handled only while the view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        // The presenter is created after the list is set up because its callbacks update the
        // recycler and adapter.
        presenter = MyWishListPresenter(this, menuController)
        presenter.requestWishesPaginationInfo(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        // A pull reloads from the first page, which makes the presenter drop its page cursor.
        setOnRefreshListener {
            isRefreshing = true
            getWishesPaginationInfo(false)
        }
    }

    private fun initRecycler() = recycler.apply {
        val layoutManager = LinearLayoutManager(activity)
        // The template may supply no decoration, and in that case none is added.
        menuController.mainTemplate.getMyWishListItemDecoration(context)?.let {
            addItemDecoration(it)
        }
        setLayoutManager(layoutManager)
        recyclerAdapter = MyWishListAdapter(menuController)
        adapter = recyclerAdapter
        addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this@MyWishListFragment))
    }

    /**
     * Refresh and paging requests both pass through here so that isLoading is set, and the success
     * and error callbacks clear it again.
     */
    private fun getWishesPaginationInfo(isPagination: Boolean) {
        presenter.requestWishesPaginationInfo(isPagination)
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Posts a WishDeletedEvent so other subscribers learn of the removal, then removes the row
     * from the adapter.
     */
    override fun onProductRemovedFromWishList(model: WishModel) {
        showSuccessToast(R.string.PRODUCT_REMOVED_FROM_WISH)
        EventBus.getDefault().post(WishDeletedEvent())
        recyclerAdapter.deleteProductFromWishList(model)
    }

    /**
     * Stops the refresh spinner and clears isLoading so a later pull or scroll can try again; the
     * snackbar action posts a TryAgainEvent.
     */
    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        root.showSnackbar(errorId, errorMsg, {
            EventBus.getDefault().post(TryAgainEvent())
        })
    }

    /**
     * Clears both loading states and stores isLast before rendering; isPagination is passed on to
     * updateWishList along with the rows.
     */
    override fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean) = response.let {
        Timber.d("onWishListPaginationInfoRequestSuccess")
        refreshLayout?.isRefreshing = false
        isLoading = false
        isLast = it.isLast()
        // Null or empty data hides the list on a first load or refresh. On a paged request the
        // rows that were already loaded stay shown.
        it.data?.takeIf { it.isNotEmpty() }?.let {
            recycler.setVisible(true)
            recyclerAdapter?.updateWishList(it, isPagination)
        } ?: recycler.setVisible(isPagination)
    }

    /**
     * Runs on the main thread because it builds a dialog, and deletion starts only after the user
     * taps the positive button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleteEventReceived(event: WishDeleteEvent) {
        ConfirmationDialogBuilder(context!!, menuController)
            .setTitle(R.string.CONFIRMATION)
            .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_WISH)
            .setNegativeButton(R.string.CANCEL, { it.dismiss() })
            .setPositiveButton(R.string.DELETE, {
                it.dismiss()
                // The dialog closes first; the outcome arrives later through
                // onProductRemovedFromWishList or showErrorToast.
                presenter.requestDeleteFromWishList(event.wish)
            })
            .show()
    }

}
