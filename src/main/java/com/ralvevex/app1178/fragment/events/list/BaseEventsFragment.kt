/*
 * Shows a paged list of events. onViewCreated creates the presenter and builds the recycler with a
 * subclass adapter that reports item, share, attend and location taps back to this fragment. It
 * then starts the refresh spinner and loads the first page. Reaching the bottom asks for the next
 * page when the presenter's shouldLoadMore allows it; a reload replaces the adapter's events,
 * while a further page is appended. The options menu carries a calendar item that opens the events
 * calendar.
 */
package com.ralvevex.app1178.fragment.events.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.maps.MapActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.model.event.EventsResponseModel
import com.ralvevex.app1178.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app1178.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import timber.log.Timber

/**
 * Events list with pull-to-refresh and paging; a tap opens the details, the menu opens the calendar.
 */
abstract class BaseEventsFragment : BaseFragment(), EventsContract.View,
        RecyclerBottomScrolledListener.BottomScrolledListener {

    protected lateinit var menuController: MenuController
    protected lateinit var presenter: EventsContract.Presenter
    /**
     * Set in initRecycler; presenter callbacks write to it, so it must exist before the first load
     * starts.
     */
    private lateinit var adapter: BaseEventAdapter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val recyclerView: RecyclerView by view(R.id.recycler)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    @get:LayoutRes
    protected abstract val layoutRes: Int

    abstract fun setToolbarTitle(title: String)

    abstract fun getRecyclerAdapter(
            menuController: MenuController,
            onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
            onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
    ): BaseEventAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the options menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = EventsPresenter(this, menuController)
        // initRecycler runs before loadEvents because the success callbacks use the adapter.
        initRecycler()
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.isRefreshing = true
        presenter.loadEvents()
    }

    @CallSuper
    protected open fun initRecycler() {
        val layoutManager = LinearLayoutManager(context)
        // The fragment itself serves as all four click listeners.
        adapter = getRecyclerAdapter(menuController, this, this, this, this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The scroll listener gets the same layout manager as the recycler and reports to this
        // fragment through onScrolled.
        recyclerView.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(presenter.serverTitle().orEmpty())
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the spinner on pause, then passes the pause on to the presenter.
        refreshLayout.isRefreshing = false
        presenter.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any item other than the calendar goes to the default handling; the calendar item is
        // consumed by returning true.
        if (item.itemId != R.id.menu_item_calendar) return super.onOptionsItemSelected(item)
        menuController.navigationController.goEventsCalendar()
        return true
    }

    override fun onScrolled() {
        // Paging is gated by the presenter, so reaching the bottom does nothing while
        // shouldLoadMore is false.
        if (presenter.shouldLoadMore()) presenter.loadMoreEvents()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.loadEvents()
    }

    override fun isDrawerEnabled() = true

    override fun getPresenter(): BasePresenter = presenter

    override fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel) {
        refreshLayout.isRefreshing = false
        // A reload replaces the whole list and ends the spinner.
        adapter.setEvents(eventsResponseModel.data)
    }

    override fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel) {
        // Further pages are appended; the spinner is left alone because paging never starts it.
        adapter.addEvents(eventsResponseModel.data)
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    override fun updateEvent(eventId: Long) {
        adapter.updateEvent(eventId)
    }

    override fun onEventItemClick(event: Event) {
        menuController.navigationController.goEventDetails(event.id)
    }

    override fun onEventShareItemClick(event: Event) {
        presenter.shareEvent(this, event)
    }

    override fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean) {
        presenter.onEventAttendClicked(eventId, isSubscribe)
    }

    override fun onEventLocationClick(event: Event) {
        MapActivity.showLocation(requireContext(), event.location)
    }

    companion object {
        @JvmStatic
        val TAG: String = BaseEventsFragment::class.java.simpleName
    }
}
