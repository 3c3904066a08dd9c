/*
 * Presenter for a booking calendar screen that keeps a selected day index and a selected month,
 * and works in one of two modes: a default calendar when additionalServiceIds is empty, or a
 * suggested calendar otherwise. The month arrows move selectedMonth, update the month label and
 * call the inherited requestPaginationCalendar. Each pagination path sends a recommended-dates
 * request and a calendar request together through zip. It stores the merged result in the
 * inherited fullCalendar or fullSuggestedCalendar, then pushes dates and free times to the view.
 * Free-time lookups read the day at selectedDatePosition, so setSelectedDatePosition must run
 * before onBookingDateClicked.
 */
package com.ralvevex.app1178.fragment.booking.calendar.presenter

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app1178.model.booking.Appointment
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.booking.RecommendedDate
import com.ralvevex.app1178.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app1178.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app1178.model.booking.single.DefaultCalendar
import com.ralvevex.app1178.model.booking.single.DefaultCalendarPaginationModel
import com.ralvevex.app1178.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app1178.model.booking.suggested.SuggestedCalendarPaginationModel
import com.ralvevex.app1178.util.extension.zip
import org.joda.time.LocalDateTime

/**
 * additionalServiceIds is kept as a property because its emptiness picks the default or suggested
 * path in fetchDates, onBookingDateClicked and both request builders.
 */
class SubstanceBookingCalendarPresenter(private val view: BookingCalendarContract.SubstanceView,
                                        menuController: MenuController,
                                        serviceId: Int,
                                        private val additionalServiceIds: List<Int>)
                                       : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * Index into the active calendar's days list, changed only by setSelectedDatePosition; loading
     * a new month keeps the same index.
     */
    private var selectedDatePosition = 0

    /**
     * Starts at the current moment. After a right arrow it holds the first day of a month, and
     * going back to the current month resets it to now, so requests for the current month start at
     * today.
     */
    private var selectedMonth = LocalDateTime.now()

    override fun fetchCurrentMonth() {
        // Shows the real current month's name, not selectedMonth; asText gives the month name as
        // text.
        view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asText)
    }

    override fun fetchDefaultFreeTimes() {
        // With no days, the view is not called and any earlier free times stay on screen.
        if (fullCalendar.calendar.days.isEmpty()) return

        val sessions = getDefaultFreeTimeSet(fullCalendar.calendar.days[selectedDatePosition].sessions)
        val allTimes = HashSet<LocalDateTime>()
        val uniqueTimes = ArrayList<CalendarItem>()

        // Keeps only the first item for each start time
        for (item in sessions) {
            // Each item needs at least one time, since first() throws on an empty list.
            val first = item.times.first()
            // HashSet.add returns false for a time already seen: items starting 10:00, 10:00 and
            // 10:30 give two entries.
            if (allTimes.add(first)) {
                uniqueTimes.add(item)
            }
        }

        view.setFreeTimes(uniqueTimes)
    }

    override fun fetchSuggestedFreeTimes() {
        if (fullSuggestedCalendar.suggestedCalendar.days.isEmpty()) return

        val freeTimes = fullSuggestedCalendar.suggestedCalendar.days[selectedDatePosition]
        view.setFreeTimes(getSuggestedTimeSet(freeTimes.combinations))
    }

    override fun fetchDates() {
        if (additionalServiceIds.isEmpty()) {
            view.setMonthDates(fullCalendar.calendar.days.map { it.date })
        } else {
            view.setMonthDates(fullSuggestedCalendar.suggestedCalendar.days.map { it.date })
        }
    }

    override fun setSelectedDatePosition(position: Int) {
        selectedDatePosition = position
    }

    override fun onBookingDateClicked() {
        if (additionalServiceIds.isEmpty()) {
            fetchDefaultFreeTimes()
        } else {
            fetchSuggestedFreeTimes()
        }
    }

    override fun onArrowLeftClicked() {
        // Left arrow stops at the current month; comparing year as well keeps January of next year
        // apart from January now.
        if (selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear
                && selectedMonth.year == LocalDateTime.now().year) return
        selectedMonth = selectedMonth.minusMonths(1)

        // Example: on 15 March with 1 April selected, stepping back gives 1 March, which matches,
        // so selectedMonth becomes now and the window starts at 15 March.
        if (selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear
                && selectedMonth.year == LocalDateTime.now().year) {
            selectedMonth = LocalDateTime.now()
        }

        view.updateCurrentMonth(selectedMonth.monthOfYear().asText)

        requestPaginationCalendar()
    }

    override fun onArrowRightClicked() {
        // From 15 March this gives 1 April, so later months always start on their first day.
        selectedMonth = selectedMonth.plusMonths(1).withDayOfMonth(1)
        view.updateCurrentMonth(selectedMonth.monthOfYear().asText)
        requestPaginationCalendar()
    }

    override fun requestDefaultPaginationCalendar() {
        createDefaultPaginationCalendarRequest(fullCalendar.appointment)
    }

    private fun createDefaultPaginationCalendarRequest(appointment: Appointment) {
        val datesRequestModel = SuggestedDatesRequestModel(additionalServiceIds,
                                                           selectedMonth,
                                                           appointment.isGroupAppointment)
        // Both requests cover one month from selectedMonth, e.g. 1 April to 1 May.
        val calendarRequestModel = CalendarRequestModel(selectedMonth,
                                                        selectedMonth.plusMonths(1),
                                                        additionalServiceIds,
                                                        appointment.isGroupAppointment)
        val datesRequest = getRecommendedDatesRequest(datesRequestModel)
        val calendarRequest = getDefaultCalendarRequest(calendarRequestModel)

        // The lambda destructures the pair of responses into the recommended dates and the default
        // calendar; view::onRequestError is the error handler passed to zip.
        zip(coroutineContext,
                datesRequest,
                calendarRequest, {
                    (datesResponse, calendarResponse) ->
                    createDefaultCalendarPaginationModel(datesResponse, calendarResponse)
                },
                view::onRequestError)
    }

    private fun createDefaultCalendarPaginationModel(recommendedDates: List<RecommendedDate>, calendar: DefaultCalendar) {
        val fullCalendarPaginationModel = DefaultCalendarPaginationModel(recommendedDates, calendar)

        // copy keeps the appointment and replaces only dates and calendar. fetchDates and
        // fetchDefaultFreeTimes must run after it because they read the new calendar.
        fullCalendar = fullCalendar.copy(
                recommendedDates = fullCalendarPaginationModel.recommendedDates,
                calendar = fullCalendarPaginationModel.defaultCalendar)

        fetchDates()
        fetchDefaultFreeTimes()
    }

    override fun requestSuggestedPaginationCalendar() {
        createSuggestionPaginationCalendarRequest(fullSuggestedCalendar.appointment)
    }

    private fun createSuggestionPaginationCalendarRequest(appointment: Appointment) {
        val datesRequestModel = SuggestedDatesRequestModel(additionalServiceIds,
                                                           selectedMonth,
                                                           appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(selectedMonth,
                                                        selectedMonth.plusMonths(1),
                                                        additionalServiceIds,
                                                        appointment.isGroupAppointment)
        val datesRequest = getRecommendedDatesRequest(datesRequestModel)
        // Same request window as the default path; only the calendar request differs.
        val calendarRequest = getSuggestedCalendarRequest(calendarRequestModel)
        zip(coroutineContext,
                datesRequest,
                calendarRequest, {
                    (datesResponse, calendarResponse) ->
                    createSuggestedCalendarPaginationModel(datesResponse, calendarResponse)
                },
                view::onRequestError)
    }

    private fun createSuggestedCalendarPaginationModel(recommendedDates: List<RecommendedDate>,
                                                       calendar: SuggestedCalendar) {
        val paginationModel = SuggestedCalendarPaginationModel(recommendedDates, calendar)

        // toMutableList builds a new list from the paginated recommended dates before storing
        // them. The refresh below then reads this updated calendar.
        fullSuggestedCalendar = fullSuggestedCalendar.copy(
                recommendedDates = paginationModel.recommendedDates.toMutableList(),
                suggestedCalendar = paginationModel.suggestedCalendar)

        fetchDates()
        fetchSuggestedFreeTimes()
    }
}
