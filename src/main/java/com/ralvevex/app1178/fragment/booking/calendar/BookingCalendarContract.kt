/*
 * Declares the presenter and view contract for the booking calendar screen. The abstract presenter
 * holds the selected staff id and calendar item, and declares the requests for the month, dates
 * and free times. The base View receives the month label, the month's dates, the full calendar
 * responses and errors. SubstanceView adds a flat list of free times. BlueberryView adds setters
 * and adders for calendar items, times, recommended dates and month dates, and it also serves as
 * the click listener for its two adapters.
 */
package com.ralvevex.app1178.fragment.booking.calendar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.booking.RecommendedDate
import com.ralvevex.app1178.model.booking.single.FullCalendar
import com.ralvevex.app1178.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app1178.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app1178.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

interface BookingCalendarContract {

    abstract class Presenter : BasePresenter() {
        abstract var selectedStaffId: Int
        /**
         * A null value means no time is chosen; the fragments pass null whenever the date or staff
         * changes.
         */
        abstract fun setSelectedCalendarItem(calendarItem: CalendarItem?)
        abstract fun getSelectedCalendarItem(): CalendarItem?
        abstract fun requestCalendar()

        abstract fun requestPaginationCalendar()

        /**
         * The open presenter members have empty bodies by default, so a subclass that does not
         * override them ignores those events.
         */
        open fun setSelectedDatePosition(position: Int) {}

        abstract fun fetchCurrentMonth()
        abstract fun fetchDates()
        open fun fetchTimes(){}
        abstract fun fetchDefaultFreeTimes()
        abstract fun fetchSuggestedFreeTimes()

        open fun onArrowLeftClicked(){}
        open fun onArrowRightClicked(){}
        open fun onBookingDateClicked(){}

        /**
         * The return type is nullable, so callers must handle a missing title.
         */
        abstract fun serverTitle(): String?
    }

    /**
     * Every view also extends SwipeRefreshLayout.OnRefreshListener, so each implementation must
     * supply onRefresh.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener{
        fun updateCurrentMonth(month: String)
        fun onRequestDefaultFullCalendarSuccess(response: FullCalendar)
        fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar)
        /**
         * Both arguments may be null, so an implementation cannot rely on either an id or a
         * message being present.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
        fun setMonthDates(dates: List<LocalDateTime>)
    }

    interface SubstanceView : View {
        fun setFreeTimes(items: List<CalendarItem>)
    }

    interface BlueberryView : View, BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener,
            BlueberryRecommendedDateAdapter.OnRecommendedDateItemClickListener {

        /**
         * The set methods take the full list, while the add methods below take only further items.
         */
        fun setCalendarItems(times: MutableList<CalendarItem>)
        fun setCalendarItemsWithoutScroll(times: MutableList<CalendarItem>)

        fun setTimes(times: MutableList<LocalTime>)

        fun fillRecommendedDates(recommendedDates: MutableList<RecommendedDate>)

        fun addCalendarItems(times: MutableList<CalendarItem>)
        fun addMonthDates(dates: MutableList<LocalDateTime>)
    }
}
