/*
 * times holds the grid rows; fetchTimes rebuilds it and appendMonth extends it. gridItems lays
 * cells out day by day, one cell per row in times order, so the flat list is column-major.
 * isGridShown chooses between a scrolling and a non-scrolling update. isPaging blocks overlapping
 * page loads: nextMonthStart sets it, and success or error clears it. A page merges the new days
 * into the stored calendar, then either rebuilds the grid when new rows appear or appends the new
 * columns.
 */
package com.ralvevex.app1178.fragment.booking.calendar.presenter

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app1178.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app1178.util.extension.zip
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * The Blueberry grid: one column per date and one row per time of day; a cell holds the bookable
 * item at that date and time, or an empty (not free) item. Scrolling to the last date loads the
 * next month.
 */
class BlueberryBookingCalendarPresenter(private val view: BookingCalendarContract.BlueberryView,
                                        menuController: MenuController,
                                        serviceId: Int,
                                        private val additionalServiceIds: List<Int>)
    : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * Sorted by millisOfDay, with no duplicates. gridItems reads it, so before fetchTimes fills it
     * each day yields no cells.
     */
    private var times: List<LocalTime> = emptyList()
    /**
     * Cleared by fetchTimes, so the first grid after new rows scrolls.
     */
    private var isGridShown = false
    private var isPaging = false

    /**
     * The base class makes the same test, so isSuggested matches whichever calendar field was set.
     */
    private val isSuggested: Boolean
        get() = additionalServiceIds.isNotEmpty()

    /**
     * Each loaded day with its bookable items.
     */
    private fun loadedDays(): List<Pair<LocalDateTime, List<CalendarItem>>> = if (isSuggested) {
        // Only the calendar matching isSuggested is read, since the base sets only that one.
        fullSuggestedCalendar.suggestedCalendar.days.map { it.date to getSuggestedTimeSet(it.combinations) }
    } else {
        fullCalendar.calendar.days.map { it.date to getDefaultFreeTimeSet(it.sessions) }
    }

    /**
     * With times 09:00 and 10:00 and two days, this gives four cells: day 1 at 09:00, day 1 at
     * 10:00, day 2 at 09:00, day 2 at 10:00. A cell matches on the item's first time only, so if
     * two items start together the first one wins; a slot with no item gets a placeholder holding
     * only that date and time.
     */
    private fun gridItems(days: List<Pair<LocalDateTime, List<CalendarItem>>>): MutableList<CalendarItem> =
            days.flatMap { (date, items) ->
                times.map { time ->
                    items.firstOrNull { it.times.first().toLocalTime() == time }
                            ?: CalendarItem(times = listOf(date.withTime(time.hourOfDay, time.minuteOfHour, 0, 0)))
                }
            }.toMutableList()

    override fun fetchCurrentMonth() {
        // Shows the current date's short month name, not that of the loaded days.
        view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asShortText)
    }

    /**
     * The rows: every time of day at which some loaded day has a bookable item.
     */
    override fun fetchTimes() {
        // For example, day 1 with 09:00 and 10:30 and day 2 with 09:00 give rows 09:00 and 10:30.
        times = loadedDays().flatMap { (_, items) -> items.map { it.times.first().toLocalTime() } }
                .distinct()
                .sortedBy { it.millisOfDay }
        // Reset so the next showGrid scrolls.
        isGridShown = false
        view.setTimes(times.toMutableList())
    }

    override fun fetchDates() {
        view.setMonthDates(loadedDays().map { it.first }.toMutableList())
    }

    override fun fetchDefaultFreeTimes() = showGrid()

    override fun fetchSuggestedFreeTimes() = showGrid()

    private fun showGrid() {
        val items = gridItems(loadedDays())
        // The first grid after fetchTimes scrolls; later grids keep the scroll position.
        if (isGridShown) view.setCalendarItemsWithoutScroll(items) else view.setCalendarItems(items)
        isGridShown = true
    }

    override fun requestDefaultPaginationCalendar() {
        // A null from nextMonthStart, while paging or with no days loaded, ends the call with no
        // request.
        val (start, isGroup) = nextMonthStart(fullCalendar.calendar.days.lastOrNull()?.date, fullCalendar.appointment.isGroupAppointment)
                ?: return
        zip(coroutineContext,
                getRecommendedDatesRequest(SuggestedDatesRequestModel(additionalServiceIds, start, isGroup)),
                getDefaultCalendarRequest(CalendarRequestModel(start, start.plusMonths(1), additionalServiceIds, isGroup)),
                { (dates, calendar) ->
                    isPaging = false
                    // The new days go after the existing ones, so loadedDays and the columns keep
                    // their order.
                    fullCalendar = fullCalendar.copy(
                            recommendedDates = (fullCalendar.recommendedDates + dates).toMutableList(),
                            calendar = fullCalendar.calendar.copy(days = fullCalendar.calendar.days + calendar.days))
                    // Only the new month's items are passed, so appendMonth can tell whether new
                    // rows are needed.
                    appendMonth(calendar.days.map { it.date to getDefaultFreeTimeSet(it.sessions) })
                }, ::onPaginationError)
    }

    override fun requestSuggestedPaginationCalendar() {
        val suggested = fullSuggestedCalendar.suggestedCalendar
        val (start, isGroup) = nextMonthStart(suggested.days.lastOrNull()?.date, fullSuggestedCalendar.appointment.isGroupAppointment)
                ?: return
        zip(coroutineContext,
                getRecommendedDatesRequest(SuggestedDatesRequestModel(additionalServiceIds, start, isGroup)),
                getSuggestedCalendarRequest(CalendarRequestModel(start, start.plusMonths(1), additionalServiceIds, isGroup)),
                { (dates, calendar) ->
                    isPaging = false
                    // Merged onto suggested, the calendar read before the request, with the new
                    // days placed after it.
                    fullSuggestedCalendar = fullSuggestedCalendar.copy(
                            recommendedDates = (fullSuggestedCalendar.recommendedDates + dates).toMutableList(),
                            suggestedCalendar = suggested.copy(days = suggested.days + calendar.days))
                    appendMonth(calendar.days.map { it.date to getSuggestedTimeSet(it.combinations) })
                }, ::onPaginationError)
    }

    /**
     * The day after the last loaded one; null while a page is loading or before any day is loaded.
     */
    private fun nextMonthStart(lastDay: LocalDateTime?, isGroup: Boolean): Pair<LocalDateTime, Boolean>? {
        // Returning null also skips the request silently.
        if (isPaging || lastDay == null) return null
        isPaging = true
        // For example, a last day of 31 March 15:00 gives a start of 1 April 00:00, and the
        // request covers 1 April to 1 May.
        return lastDay.plusDays(1).withTime(0, 0, 0, 0) to isGroup
    }

    private fun appendMonth(days: List<Pair<LocalDateTime, List<CalendarItem>>>) {
        // Start times from the new days that are not yet a row.
        val newTimes = days.flatMap { (_, items) -> items.map { it.times.first().toLocalTime() } }
                .filterNot { it in times }
        // New rows change the cell count of every column, so the whole grid is rebuilt from all
        // loaded days without scrolling.
        if (newTimes.isNotEmpty()) {
            times = (times + newTimes).distinct().sortedBy { it.millisOfDay }
            view.setTimes(times.toMutableList())
            fetchDates()
            view.setCalendarItemsWithoutScroll(gridItems(loadedDays()))
            return
        }
        // Otherwise the rows stay the same, and the new days are appended as columns in the order
        // gridItems uses.
        view.addMonthDates(days.map { it.first }.toMutableList())
        view.addCalendarItems(gridItems(days))
    }

    private fun onPaginationError(errorId: Int?, errorMsg: String?) {
        // Cleared so a later scroll can try the page again.
        isPaging = false
        view.onRequestError(errorId, errorMsg)
    }
}
