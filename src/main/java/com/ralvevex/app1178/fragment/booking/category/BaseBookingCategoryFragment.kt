/*
 * Shows a pull-to-refresh list of booking categories, leaving the layout and the title's placement
 * to subclasses. onAttach takes the MenuController from the hosting activity. onViewCreated builds
 * the presenter, list and refresh control from it and requests categories at once, and the
 * presenter answers through the success or error callback. Both callbacks stop the spinner and
 * flip to the list, but only success replaces the adapter's data.
 */
package com.ralvevex.app1178.fragment.booking.category

import com.ralvevex.app1178.base.fragment.BasePresenter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.model.booking.BookingCategory
import com.ralvevex.app1178.recycler.adapter.booking.category.BookingCategoryAdapter
import com.ralvevex.app1178.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.PlaceholderView
import com.ralvevex.app1178.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingCategoryFragment : BaseFragment(), BookingCategoryContract.View {

    companion object {
        /**
         * Index into the ViewFlipper's children, so each layout must put the list content at
         * position 1 for the callbacks to reveal it.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1

        @JvmStatic
        val TAG: String = BaseBookingCategoryFragment::class.java.simpleName
    }

    /**
     * Assigned in onViewCreated, so the presenter calls in onResume and onRefresh rely on the view
     * having been created first.
     */
    protected lateinit var presenter: BookingCategoryContract.Presenter
    override fun getPresenter(): BasePresenter = presenter
    /**
     * Assigned in onAttach, before onViewCreated needs it for the presenter, the adapter and the
     * brand colours.
     */
    protected lateinit var menuController: MenuController

    protected val toolbar: Toolbar by view(R.id.toolbar)

    protected val viewFlipper: ViewFlipper by view(R.id.category_view_flipper)

    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)

    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    private lateinit var recyclerAdapter: BookingCategoryAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    abstract fun getLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = BookingCategoryPresenter(this, menuController)

        placeholder.setColor(menuController.brandColor)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = BookingCategoryAdapter(menuController)
        recycler.adapter = recyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)

        // Issued last, after recyclerAdapter is assigned, because the success callback writes into
        // it.
        presenter.requestBookingCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Falls back to the CATEGORIES string resource when takeIfNotNullNorEmpty yields null for
        // the server title. Subclasses decide where the title is drawn.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.CATEGORIES))
    }

    abstract fun setToolbarTitle(title: String)

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingCategories()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears any running spinner and its animation while the fragment is paused.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun isDrawerEnabled() = true

    override fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>) {
        Timber.d("onRequestBookingCategoriesSuccess")
        with(refreshLayout) {
            isRefreshing = false
        }
        with(viewFlipper) {
            displayedChild = RECYCLER_VIEW_CHILD_ID
        }
        placeholder.showText()
        // Hidden categories are dropped before display, so if one of three categories is not
        // visible, the adapter receives two.
        recyclerAdapter.setBookingCategories(bookingCategories.filter { it.isVisible() })
    }

    override fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingCategoriesError")
        with(refreshLayout) {
            isRefreshing = false
        }
        with(viewFlipper) {
            displayedChild = RECYCLER_VIEW_CHILD_ID
        }
        placeholder.showText()
        // The adapter is left untouched here, so the list shown before stays on screen. context!!
        // throws if the fragment is no longer attached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

}
