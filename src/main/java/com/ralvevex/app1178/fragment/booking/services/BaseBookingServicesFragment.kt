/*
 * Shows the booking services of one category in a swipe-to-refresh list and handles taps on them.
 * onAttach takes the MenuController from the host activity. onViewCreated reads the category from
 * the arguments, builds the presenter, attaches the adapter a subclass supplies, and starts the
 * first load. The presenter answers through the two View callbacks, which stop the spinner, flip
 * to the list, and either fill the adapter or show an error toast. The presenter's serviceId is
 * shared state: the item-click handler writes it, and subclasses read it when opening the
 * calendar.
 */
package com.ralvevex.app1178.fragment.booking.services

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
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.recycler.adapter.booking.service.BaseBookingServiceAdapter
import com.ralvevex.app1178.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.PlaceholderView
import com.ralvevex.app1178.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingServicesFragment : BaseFragment(), BookingServicesContract.View {

    companion object {
        val TAG = BaseBookingServicesFragment::class.java.simpleName
        const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"

        /**
         * Index of the ViewFlipper child that both load outcomes switch to, so a finished request,
         * good or failed, leaves the flipper on that child.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    /**
     * Assigned in onViewCreated; reading it earlier, e.g. through getPresenter, throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: BookingServicesContract.Presenter
    override fun getPresenter(): BasePresenter = presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.service_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    protected lateinit var recyclerAdapter: BaseBookingServiceAdapter

    protected lateinit var menuController: MenuController
    override fun isDrawerEnabled() = false

    protected lateinit var categoryName: String

    abstract fun getLayoutRes(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        // Must happen before onViewCreated, which reads menuController for the presenter, the
        // colors and the adapter.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was created without arguments; newInstance puts both keys in
        // place.
        val categoryId = arguments!!.getInt(EXTRA_CATEGORY_ID)
        categoryName = arguments!!.getString(EXTRA_CATEGORY_NAME)

        presenter = BookingServicesPresenter(
                this,
                menuController,
                categoryId
        )

        placeholder.setColor(menuController.brandColor)

        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)

        recycler.layoutManager = LinearLayoutManager(activity)
        // The presenter is assigned above before this call, because a subclass adapter can bind
        // presenter members, such as a method reference, while it is built.
        recyclerAdapter = recyclerAdapter()
        recycler.adapter = recyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)

        presenter.requestBookingServices()
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")

        val defaultTitle = getString(R.string.SERVICES)
        // Uses the SERVICES string when takeIfNotNullNorEmpty returns null for the category name.
        val title = categoryName.takeIfNotNullNorEmpty() ?: defaultTitle
        setToolbarTitle(title)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")

        presenter.requestBookingServices()
    }

    override fun onPause() {
        super.onPause()

        Timber.d("onPause")
        // Resets the spinner and its animation on pause, so it does not stay visible for a request
        // still in progress.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>) {
        Timber.d("onRequestBookingServicesSuccess")

        refreshLayout.isRefreshing = false
        // Switches to the list child and lets the placeholder show its text, so an empty result
        // shows the empty view the recycler was given.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        recyclerAdapter.setBookingServices(bookingServices)
    }

    override fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingServicesError")

        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // context!! throws if the fragment is detached by the time the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * A service with no additional services goes straight to the calendar with an empty add-on
     * list. Otherwise a tap only selects it: its id is stored in the presenter, and the row is
     * marked and scrolled to. Tapping the service that is already selected does nothing. This is
     * an open property, so subclasses can override it and pass it to their adapter.
     */
    protected open val onBookingServiceItemClick: (BookingService, Int) -> Unit = { bookingService: BookingService, position: Int ->
        Timber.d("onBookingServiceItemClick, bookingService = $bookingService")

        if (bookingService.additionalServices.isEmpty()) {
            menuController.navigationController
                    .goBookingCalendar(
                            bookingService.id,
                            bookingService.title,
                            bookingService.description,
                            arrayListOf()
                    )
        } else {
            if (presenter.serviceId != bookingService.id) {
                presenter.serviceId = bookingService.id
                recyclerAdapter.selectItem(position)
                recycler.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * Called once from onViewCreated, after presenter and menuController are set.
     */
    abstract fun recyclerAdapter(): BaseBookingServiceAdapter
    abstract fun setToolbarTitle(title: String)

}
