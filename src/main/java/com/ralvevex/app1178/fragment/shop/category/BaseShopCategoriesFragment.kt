/*
 * Base for the styled shop category screens; subclasses supply the layout, the menu resource and
 * the toolbar. parentCategory is read from the arguments in onCreate. onViewCreated then builds
 * the presenter and adapter and requests the categories under parentCategory's id, or the top
 * level when it is null. Pull-to-refresh repeats the same request. A success hands the list to the
 * adapter and an error shows a toast; both stop the refresh spinner and switch the placeholder
 * from loading to its text.
 */
package com.ralvevex.app1178.fragment.shop.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.recycler.adapter.shop.ShopCategoryAdapter
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.PlaceholderView
import com.ralvevex.app1178.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

/**
 * Shop categories of one level: the top level, or the sub-categories of parentCategory. A tap on a
 * category opens its sub-categories or its products (NavigationController.goShopCategory).
 */
abstract class BaseShopCategoriesFragment : BaseFragment(), ShopCategoriesContract.View {

    /**
     * Protected so subclasses can style their toolbars with it. It is set in onAttach, so it is
     * ready before any view callback runs.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: ShopCategoriesContract.Presenter
    private lateinit var adapter: ShopCategoryAdapter

    /**
     * Null at the top level. It is read in onCreate, before onViewCreated and toolbarTitle use it.
     */
    protected var parentCategory: ShopCategoryModel? = null

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    @LayoutRes
    abstract fun getLayoutId(): Int

    @MenuRes
    abstract fun getMenuLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // If the arguments or the key are missing, this stays null and the screen opens the top
        // level.
        parentCategory = arguments?.getParcelable(PARENT_CATEGORY_EXTRA)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called, and the cart
        // menu does not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = ShopCategoriesPresenter(this, menuController)
        // The adapter is told whether these rows are sub-categories.
        adapter = ShopCategoryAdapter(menuController, parentCategory != null)

        placeholder.setColor(menuController.brandColor)
        // The placeholder stands in for the list while the adapter is empty.
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment is its own refresh listener, because the contract's View extends
        // OnRefreshListener.
        refreshLayout.setOnRefreshListener(this)

        // Stays in loading mode until a success or error reply switches it to its text.
        placeholder.showLoading()
        presenter.requestShopCategories(parentCategory?.id)
    }

    /**
     * The category's name for sub-categories, otherwise the server's title of the shop menu item.
     */
    protected fun toolbarTitle(): String = parentCategory?.name
            ?: menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.SHOP)

    /**
     * Used by the subclasses' newInstance so the category is stored under the private key that
     * onCreate reads. A null category gives the top level.
     */
    protected fun getArgumentsBundle(parentCategory: ShopCategoryModel?): Bundle = Bundle().apply {
        putParcelable(PARENT_CATEGORY_EXTRA, parentCategory)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Redraws the cart counter each time the menu is prepared.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestShopCategories(parentCategory?.id)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops a spinner left running by a refresh that has not answered before the pause.
        refreshLayout.isRefreshing = false
        refreshLayout.clearAnimation()
    }

    /**
     * The drawer is offered only at the top level; sub-category screens have none.
     */
    override fun isDrawerEnabled() = parentCategory == null

    override fun getPresenter(): BasePresenter = presenter

    override fun onShopCategoriesRequestSuccess(categories: List<ShopCategoryModel>) {
        Timber.d("onShopCategoriesRequestSuccess")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        adapter.addAll(categories)
    }

    override fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onShopCategoriesRequestError")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // Skipped when the fragment is detached and has no context.
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    companion object {
        @JvmStatic
        val TAG: String = BaseShopCategoriesFragment::class.java.simpleName

        private const val PARENT_CATEGORY_EXTRA = "PARENT_CATEGORY_EXTRA"
    }
}
