/*
 * Shows a paginated product list for the shop category passed in the fragment arguments, with
 * search filtering, pull-to-refresh and wish-list toggling. Setup runs in order: onAttach gets the
 * MenuController, onCreate builds the adapter from its shop template, and onViewCreated reads the
 * category, creates the presenter, requests the first page if the adapter is empty, then lets
 * subclasses set up the toolbar. Presenter callbacks clear the loading flag, feed the adapter and
 * call syncUiState, which derives a UiState from the adapter's items and filter and toggles the
 * views. EventBus delivers wish events between onViewCreated and onDestroyView.
 */
package com.ralvevex.app1178.fragment.shop.productlist

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.BasePaginationListFragment
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.eventbus.chat.ShowMenuEvent
import com.ralvevex.app1178.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app1178.util.initLogo
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.AnimatedSearchView
import com.ralvevex.app1178.view.BrandPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

@Suppress("TooManyFunctions")
abstract class BaseProductListFragment : BasePaginationListFragment(), ProductListContract.View {

    /**
     * Derived only in calculateUiState; each value maps to one set of visible views in
     * syncUiWithCurrentState.
     */
    enum class UiState {
        SHOW_LIST,
        SHOW_FILTERED_LIST, // custom filter already applied to data. For ex: search
        SHOW_BRAND, // show logo and brand name
        SHOW_EMPTY // show 'empty list' stub
    }

    companion object {
        val TAG = BaseProductListFragment::class.java.simpleName

        private const val CATEGORY_EXTRA = "CATEGORY_EXTRA"
        const val SPAN_COUNT = 2
    }

    /**
     * Created in onViewCreated, so presenter callbacks or getPresenter before that throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ProductListContract.Presenter

    protected lateinit var menuController: MenuController
    /**
     * Assigned only in onPrepareOptionsMenu and read by the search view's open-state callback.
     */
    private lateinit var menu: Menu

    private lateinit var adapter: FilterableProductsListAdapter<*>
    /**
     * Set true only by loadMoreItems and cleared by every presenter callback; while true,
     * syncUiState does nothing and isNeedToLoadMore returns false.
     */
    private var isLoading: Boolean = false
    /**
     * Mirrors !isLast of the latest response; once false, scrolling triggers no more page requests
     * until a response with isLast false arrives.
     */
    private var isMoreDataAvailable: Boolean = true

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val recyclerView by view<RecyclerView>(R.id.product_list_recycler)
    private val swipeRefreshView by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val brandPlaceholderView by view<BrandPlaceholderView>(R.id.empty_placeholder)
    private val emptyListPlaceholder by view<View>(R.id.no_results_found_stub)

    protected lateinit var shopCategory: ShopCategoryModel

    private val animatedSearchView by view<AnimatedSearchView>(R.id.animated_search_view)

    protected abstract fun getMenuLayoutId(): Int
    protected abstract fun setTitle(title: String)
    protected abstract fun findLastCompletelyVisibleItemPosition(): Int
    protected abstract fun initToolbar()
    protected abstract fun getChildLayoutManager(): RecyclerView.LayoutManager

    val itemCount: Int
        get() = adapter.itemCount

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity must implement MenuController, and onCreate needs it to build the
        // adapter.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The adapter lives with the fragment, not its view, so when the view is recreated
        // getCategoryProducts finds items already present and skips the request.
        adapter = menuController.shopTemplate.createProductListAdapter(menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)
        // The cast fails with an exception if the argument is missing; build the arguments with
        // getCategoryArgumentsBundle.
        shopCategory = arguments?.getParcelable<ShopCategoryModel>(CATEGORY_EXTRA) as ShopCategoryModel
        presenter = ProductListPresenter(this, menuController)

        brandPlaceholderView.setText(R.string.SHOP_COMING_SOON)
        initLogo(brandPlaceholderView, menuController)
        // The brand placeholder is prepared but stays hidden until calculateUiState picks
        // SHOW_BRAND.
        brandPlaceholderView.showBrand()
        brandPlaceholderView.setVisible(false)

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener(this)

        getCategoryProducts()
        initToolbar()
        initSearchView()
    }

    private fun initSearchView() {
        // Each keystroke filters the adapter and recomputes the state, so a query with no matches
        // shows the empty stub.
        animatedSearchView.onTextChange = { searchableText: String ->
            adapter.filterList(searchableText)
            syncUiState()
        }
        // Hides the list's menu group while the search field is open and restores it when it
        // closes.
        animatedSearchView.onOpenStateChanged = { isOpen: Boolean ->
            menu.setGroupVisible(R.id.group_menu_product_list, !isOpen)
        }
    }

    @CallSuper
    protected fun initRecycler() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = getChildLayoutManager()
        // The cast requires getChildLayoutManager to return a LinearLayoutManager
        // (GridLayoutManager is one); any other type throws ClassCastException.
        recyclerView.addOnScrollListener(
                getRecyclerListener(
                        (getChildLayoutManager() as LinearLayoutManager), this))
    }

    override fun isNeedToLoadMore(): Boolean {
        val lastVisibleItemPosition = findLastCompletelyVisibleItemPosition()
        val totalItemCount = adapter.itemCount
        // Loads only when the very last item is fully visible: with 20 items and last position 19,
        // 19 + 1 == 20 and a page is requested.
        return !isLoading && isMoreDataAvailable && lastVisibleItemPosition + 1 == totalItemCount
    }

    override fun loadMoreItems() {
        isLoading = true
        val categoryId = shopCategory.id
        // The id of the last loaded item serves as the cursor for the next page.
        val lastItemId = adapter.getLastItemId()
        presenter.requestProductsListByCategory(categoryId, lastItemId, isPagination = true)
    }

    private fun getCategoryProducts() {
        initRecycler()
        if (adapter.isEmpty()) {
            requestProducts()
        }
    }

    private fun requestProducts() {
        val currentCategoryId = shopCategory.id
        // Asks for the category from the start with no cursor; isLoading stays false, so the
        // response may update the UI immediately.
        presenter.requestProductsListByCategory(categoryId = currentCategoryId, lastItemId = null, isPagination = false)
    }

    override fun onResume() {
        super.onResume()
        setTitle(shopCategory.name)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner and loading indicator so neither remains on screen after the
        // fragment returns.
        swipeRefreshView.isRefreshing = false
        swipeRefreshView.destroyDrawingCache()
        swipeRefreshView.clearAnimation()
        hideLoading()
        activity?.hideKeyboard()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        this.menu = menu
        val cartManager = menuController.productCartManager
        // The cart counter is refreshed every time the menu is prepared.
        cartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_item_search) {
            animatedSearchView.open()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        // Pairs with the register call in onViewCreated; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().unregister(this)
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestProducts()
    }

    override fun onProductsReceived(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        // A last page disables further pagination.
        isMoreDataAvailable = !products.isLast
        // Replaces the whole list, while onGetPaginationProducts appends to it.
        adapter.setData(products.data)
        syncUiState()
    }

    override fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast
        adapter.appendData(products.data)
        syncUiState()
    }

    override fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?) {
        isLoading = false
        // context!! throws if the error arrives after the fragment has detached.
        showErrorToast(context!!, serverErrorId, serverErrorMsg)
        syncUiState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()

        if (product.isWished) {
            presenter.requestAddToWishList(product)
        } else {
            presenter.requestRemoveFromWishList(product)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onWishEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishEventReceived")
        adapter.updateProduct(event.product)
    }

    /**
     * Flips isWished again and redraws; two calls restore the original value.
     */
    override fun toggleWishListButton(product: ProductModel) {
        Timber.d("toggleWishListButton")
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onShowMenuEvent(event: ShowMenuEvent) {
        // Filtering with an empty string clears the search filter.
        adapter.filterList("")
        syncUiState()
    }

    protected fun getCategoryArgumentsBundle(category: ShopCategoryModel): Bundle {
        return Bundle().apply {
            putParcelable(CATEGORY_EXTRA, category)
        }
    }

    private fun syncUiState() {
        // During pagination the spinner and current views are left as they are until the page
        // arrives.
        if (isLoading) return
        swipeRefreshView.isRefreshing = false
        hideLoading()
        syncVisibilitiesByState()
    }

    private fun syncVisibilitiesByState() {
        val currentState = calculateUiState()
        syncUiWithCurrentState(currentState)
    }

    private fun calculateUiState(): UiState {
        // Items with a filter give SHOW_FILTERED_LIST, items without one give SHOW_LIST, no items
        // and no filter give SHOW_BRAND, and no items under a filter give SHOW_EMPTY.
        return when {
            adapter.isEmpty().not()
                && adapter.getFilterQueue().isNotEmpty() -> UiState.SHOW_FILTERED_LIST
            adapter.isEmpty().not() -> UiState.SHOW_LIST
            adapter.getFilterQueue().isEmpty() -> UiState.SHOW_BRAND
            else -> UiState.SHOW_EMPTY
        }
    }

    @CallSuper
    protected open fun syncUiWithCurrentState(uiState: UiState) {
        recyclerView.setVisible(uiState == UiState.SHOW_LIST || uiState == UiState.SHOW_FILTERED_LIST)

        // Stays visible in SHOW_BRAND, so the user can still pull to refresh over the brand
        // placeholder.
        swipeRefreshView.setVisible(uiState != UiState.SHOW_EMPTY)
        emptyListPlaceholder.setVisible(uiState == UiState.SHOW_EMPTY)

        brandPlaceholderView.setVisible(uiState == UiState.SHOW_BRAND)
    }
}
