/*
 * Shows a booking calendar as a grid of time-slot cells, with one column per date and one row per
 * time, alongside a horizontal date strip, a vertical time column and a row of recommended dates.
 * Four scroll listeners keep the views aligned: the date strip and the grid mirror each other's
 * horizontal scroll deltas, and the time column and the grid's vertical scroller mirror each
 * other's absolute offsets. The presenter feeds data through the view methods. setTimes builds the
 * grid adapter, so it must run before any call that touches the grid items or selection. Each
 * horizontal scroll may request another page of dates and refresh the month and year labels.
 */
package com.ralvevex.app1178.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app1178.fragment.booking.calendar.presenter.BlueberryBookingCalendarPresenter
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.booking.RecommendedDate
import com.ralvevex.app1178.model.booking.single.FullCalendar
import com.ralvevex.app1178.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app1178.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app1178.recycler.adapter.booking.date.BlueberryBookingDateAdapter
import com.ralvevex.app1178.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import com.ralvevex.app1178.recycler.adapter.booking.staff.BlueberryBookingStaffAdapter
import com.ralvevex.app1178.recycler.adapter.booking.time.BlueberryBookingTimeAdapter
import com.ralvevex.app1178.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app1178.recycler.decoration.GridDividerItemDecoration
import com.ralvevex.app1178.util.colorizeButtons
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import java.util.ArrayList
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import timber.log.Timber

class BlueberryBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.BlueberryView {

    companion object {

        val TAG: String = BlueberryBookingCalendarFragment::class.java.simpleName

        /**
         * The additional IDs are cast to ArrayList for the Bundle, so callers must pass a list
         * whose runtime type is java.util.ArrayList or the cast throws ClassCastException.
         */
        fun newInstance(serviceId: Int,
                        categoryName: String,
                        description: String,
                        additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment {
            val fragment = BlueberryBookingCalendarFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_SERVICE_ID", serviceId)
            bundle.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            bundle.putString("EXTRA_DESCRIPTION", description)
            bundle.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", additionalServiceIds as ArrayList<Int>)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val statusBar by view<View>(R.id.status_bar)
    private val staffDivider by view<View>(R.id.staff_divider)
    private val calendarNestedScroll by view<NestedScrollView>(R.id.calendar_nested_scroll)
    private val timeNestedScroll by view<NestedScrollView>(R.id.time_nested_scroll)
    private val recyclerCalendar by view<RecyclerView>(R.id.recycler_calendar)
    private val yearView by view<TextView>(R.id.year)
    private val recyclerRecommendedDates by view<RecyclerView>(R.id.recycler_recommended_dates)

    private lateinit var bookingCalendarAdapter: BlueberryBookingCalendarAdapter
    private lateinit var bookingRecommendedDatesAdapter: BlueberryRecommendedDateAdapter
    private lateinit var bookingTimesAdapter: BlueberryBookingTimeAdapter

    /**
     * NestedScrollView reports absolute offsets, so the grid is later moved with scrollTo to the
     * exact same position rather than by a delta.
     */
    private val onTimeScrollListener = object : NestedScrollView.OnScrollChangeListener{
        override fun onScrollChange(view: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            setVerticalScrollingCalendar(scrollX, scrollY)
        }
    }

    private val onCalendarVerticalScrollListener = object : NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(view: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            setScrollingTime(scrollX, scrollY)
        }
    }

    /**
     * RecyclerView reports deltas, so the grid is moved by the same dx and dy. Then pagination and
     * the month label are checked on every scroll event.
     */
    private val onDateScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setHorizontalScrollingCalendar(dx, dy)
            addNewMonth()
        }
    }

    private val onCalendarHorizontalScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setScrollingDate(dx, dy)
            addNewMonth()
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_calendar_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, nextBtn)
        val currentDate = LocalDateTime.now()
        yearView.text = currentDate.year.toString()
        initRecommendedDatesRecycler()
    }

    /**
     * Called again on every setTimes, so the span count always equals the current number of times.
     * With 12 times, items fill each 12-cell column top to bottom, and item 12 starts the second
     * date column. A new adapter is created each time, which drops any earlier cells and
     * selection.
     */
    private fun initCalendarRecycler(rowCount: Int) {
        recyclerCalendar.apply {
            layoutManager = GridLayoutManager(context, rowCount, GridLayoutManager.HORIZONTAL, false)
            // The divider is added only once, because repeated calls would otherwise stack borders
            // on the reused RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(GridDividerItemDecoration(context, R.drawable.background_booking_calendar_item_border))
            }

            bookingCalendarAdapter = BlueberryBookingCalendarAdapter(this@BlueberryBookingCalendarFragment)
            adapter = bookingCalendarAdapter
        }

    }

    /**
     * Runs once from onViewCreated, so its spacing decoration is added without a count check.
     */
    private fun initRecommendedDatesRecycler() {
        recyclerRecommendedDates.apply {
            setHasFixedSize(true)

            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(BookingSubstanceSpaceItemDecoration(context))

            bookingRecommendedDatesAdapter = BlueberryRecommendedDateAdapter(menuController, this@BlueberryBookingCalendarFragment)
            adapter = bookingRecommendedDatesAdapter
        }
    }

    override fun initTimesRecycler() {
        timesRv.apply {
            setHasFixedSize(true)

            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

            // The time format comes from app config and is fixed into the adapter when it is
            // created.
            val formatTime = menuController.appConfigStorage.getTimeFormat()
            bookingTimesAdapter = BlueberryBookingTimeAdapter(formatTime)
            adapter = bookingTimesAdapter
        }
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>) =
            BlueberryBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff divider is visible only when no additional services were chosen.
        staffDivider.setVisible(additionalServiceIds.isEmpty())
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter() = BlueberryBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun getDatesAdapter() = BlueberryBookingDateAdapter(menuController)

    override fun fillRecommendedDates(recommendedDates: MutableList<RecommendedDate>) {
        bookingRecommendedDatesAdapter.setRecommendedDates(recommendedDates)
    }

    /**
     * Attaches the four mirror listeners after the base listeners, so the date strip, the grid and
     * the time column begin scrolling together.
     */
    override fun initListeners() {
        super.initListeners()
        datesRv.addOnScrollListener(onDateScrollListener)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    /**
     * A no-op listener is swapped in while the grid scrolls. Otherwise the grid's own listener
     * would call setScrollingTime, and the two views would keep echoing each other's offsets. The
     * real listener is restored afterwards.
     */
    private fun setVerticalScrollingCalendar(dx: Int, dy: Int) {
        calendarNestedScroll.apply {
            setOnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int -> }
            scrollTo(dx, dy)
            setOnScrollChangeListener(onCalendarVerticalScrollListener)
        }
    }

    /**
     * clearOnScrollListeners removes every listener on the grid, not just the mirror one. After
     * this call, onCalendarHorizontalScrollListener is the only scroll listener the grid keeps.
     * Detaching it during scrollBy keeps the grid from pushing the same delta back to the date
     * strip.
     */
    private fun setHorizontalScrollingCalendar(dx: Int, dy: Int) {
        recyclerCalendar.apply {
            clearOnScrollListeners()
            scrollBy(dx, dy)
            addOnScrollListener(onCalendarHorizontalScrollListener)
        }
    }

    /**
     * Mirrors the grid's delta onto the date strip, and afterwards the strip holds only
     * onDateScrollListener. Clearing first keeps scrollBy from bouncing the delta back into the
     * grid.
     */
    private fun setScrollingDate(dx: Int, dy: Int) {
        datesRv.apply {
            clearOnScrollListeners()
            scrollBy(dx, dy)
            addOnScrollListener(onDateScrollListener)
        }
    }

    private fun setScrollingTime(dx: Int, dy: Int) {
        timeNestedScroll.apply {
            setOnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int -> }
            scrollTo(dx, dy)
            setOnScrollChangeListener(onTimeScrollListener)
        }
    }

    /**
     * Both steps read the date strip's layout manager, so they reflect whichever of the two views
     * was just scrolled.
     */
    private fun addNewMonth() {
        updateDatesList()
        updateMonth()
    }

    /**
     * Asks for the next page once the last date is fully visible. For example, with 30 dates this
     * happens when position 29 is completely shown. With no dates, both sides are -1 (NO_POSITION
     * and 0 - 1), so a request is also made.
     */
    private fun updateDatesList() {
        if (dateLayoutManager.findLastCompletelyVisibleItemPosition() == bookingDatesAdapter.getItemCount() - 1) {
            presenter.requestPaginationCalendar()
        }
    }

    /**
     * The label follows the first completely visible date. Text is written only when the short
     * month name changes, and the year is set with it, so scrolling from December into January
     * updates both.
     */
    private fun updateMonth() {
        val firstVisibleItem = dateLayoutManager.findFirstCompletelyVisibleItemPosition()
        val date = bookingDatesAdapter.getDateByPosition(firstVisibleItem)
        val monthInDateFormat = date.monthOfYear().asShortText
        if (monthInDateFormat != monthTv.text.toString()) {
            monthTv.text = date.monthOfYear().asShortText
            yearView.text = date.year.toString()
        }
    }

    /**
     * A fresh set of dates resets the strip to its start.
     */
    override fun setMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.setDates(dates)
        datesRv.scrollToPosition(0)
    }

    override fun addMonthDates(dates: MutableList<LocalDateTime>) {
        bookingDatesAdapter.addDates(dates)
    }

    /**
     * The grid's row count is taken from this list, so the grid adapter is rebuilt here and any
     * items set earlier are lost.
     */
    override fun setTimes(times: MutableList<LocalTime>) {
        bookingTimesAdapter.setTimes(times)
        initCalendarRecycler(times.size)
    }

    /**
     * Both the grid and the date strip return to position 0, so the columns stay lined up under
     * their dates.
     */
    override fun setCalendarItems(times: MutableList<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)

        recyclerCalendar.scrollToPosition(0)
        datesRv.scrollToPosition(0)
    }

    /**
     * Replaces the cells but keeps the current scroll offsets, unlike setCalendarItems.
     */
    override fun setCalendarItemsWithoutScroll(times: MutableList<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
    }

    override fun addCalendarItems(times: MutableList<CalendarItem>) {
        bookingCalendarAdapter.addCalendarItems(times)
    }

    /**
     * Shows the next button and fades it to full opacity, marks the tapped cell, and passes the
     * choice to the presenter.
     */
    override fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int) {
        Timber.d("onBookingCalendarItemClick")
        nextBtn.setVisible(visible = true)
        nextBtn.animate().alpha(1f).start()
        bookingCalendarAdapter.selectItem(position)
        presenter.setSelectedCalendarItem(calendarItem)
    }

    /**
     * After the base handling, any grid selection is cleared because a new staff member's slots
     * differ. This needs the grid adapter that setTimes creates.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit = { userId, position ->
        super.onBookingStaffItemClick.invoke(userId, position)
        bookingCalendarAdapter.unSelectAll()
    }

    /**
     * The recommended date's position in the strip is used both to scroll and to select. The
     * smooth scroll fires onDateScrollListener, so the grid follows along.
     */
    override fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int) {
        Timber.d("onRecommendedDateItemClick")
        bookingRecommendedDatesAdapter.selectItem(position)
        datesRv.smoothScrollToPosition(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
        bookingDatesAdapter.selectItem(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
    }

    /**
     * Times are requested and recommended dates filled before the base class handles the rest of
     * the response.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestDefaultFullCalendarSuccess(response)
    }

    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestSuggestedFullCalendarSuccess(response)
    }
}
