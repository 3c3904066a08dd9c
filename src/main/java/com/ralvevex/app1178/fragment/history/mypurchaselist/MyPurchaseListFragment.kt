/*
 * Lists the user's purchases in a paged RecyclerView. onViewCreated sets up the list and its
 * bottom-scroll listener, creates the presenter and asks for the first page. Later pages come
 * through the isNeedToLoadMore and loadMoreItems overrides. Every request goes through
 * requestPurchases, which sets isLoading, and each reply, whether a page or an error, clears it.
 * menuController is taken from the host activity in onAttach, before the layout id and
 * onViewCreated read it.
 */
package com.ralvevex.app1178.fragment.history.mypurchaselist

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.BasePaginationListFragment
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app1178.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app1178.recycler.adapter.history.MyPurchaseListAdapter
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import timber.log.Timber

/**
 * The profile's purchases tab: the user's purchases, page by page; a tap opens one.
 */
class MyPurchaseListFragment : BasePaginationListFragment(), MyPurchaseListContract.View {

    private val recycler by view<RecyclerView>(R.id.recycler)

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyPurchaseListContract.Presenter
    private lateinit var recyclerAdapter: MyPurchaseListAdapter

    /**
     * Copied from each response. Once it is true, isNeedToLoadMore stays false until a later
     * response clears it.
     */
    private var isLast = false
    /**
     * True from a request until its reply or error, so a second page request cannot start while
     * one is in flight.
     */
    private var isLoading = false

    override fun getLayoutResId() = menuController.mainTemplate.myPurchaseListFragmentLayoutId

    /**
     * More pages are loaded only when the server has not flagged the last page and no request is
     * pending.
     */
    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() = requestPurchases(true)

    override fun getPresenter() = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val layoutManager = LinearLayoutManager(context)
        recyclerAdapter = MyPurchaseListAdapter(menuController)
        recycler.layoutManager = layoutManager
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
        presenter = MyPurchaseListPresenter(this, menuController)
        // isPagination false clears the presenter's cursor, so this asks for the first page.
        requestPurchases(false)
    }

    private fun requestPurchases(isPagination: Boolean) {
        isLoading = true
        presenter.requestPurchases(isPagination)
    }

    override fun onPurchasesReceived(response: PaginationResponse<PurchaseModel>, isPagination: Boolean) {
        isLoading = false
        isLast = response.isLast
        val purchases = response.data
        // A null or empty page leaves the adapter as it is. Otherwise the items go to the adapter
        // together with isPagination.
        if (!purchases.isNullOrEmpty()) recyclerAdapter.updatePurchases(purchases, isPagination)
        // The list is hidden while the adapter holds no items, for example after a first page with
        // no purchases.
        recycler.setVisible(recyclerAdapter.itemCount > 0)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // Clearing the flag lets a later scroll try the failed page again.
        isLoading = false
        // When the fragment is detached there is no context, and the toast is skipped.
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    companion object {
        @JvmStatic
        fun newInstance() = MyPurchaseListFragment()
    }
}
