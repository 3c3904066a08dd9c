/*
 * requestCalendar fetches the appointment for serviceId and records its id. It then requests the
 * recommended dates and one month of calendar, and zip hands both results to a success lambda or
 * an error to the view. Whether additionalServiceIds is empty picks the default or the suggested
 * calendar, and only the matching lateinit field (fullCalendar or fullSuggestedCalendar) is set.
 * The protected request helpers read appointmentId, so they only carry the right id after the
 * appointment step. The filter helpers turn a day's data into sorted bookable items for
 * subclasses.
 */
package com.ralvevex.app1178.fragment.booking.calendar.presenter

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.booking.RecommendedDate
import com.ralvevex.app1178.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app1178.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app1178.model.booking.single.DefaultCalendar
import com.ralvevex.app1178.model.booking.single.FullCalendar
import com.ralvevex.app1178.model.booking.suggested.Combination
import com.ralvevex.app1178.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app1178.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.app1178.util.extension.zip
import kotlinx.coroutines.Deferred
import org.joda.time.LocalDateTime
import timber.log.Timber

/**
 * Loads the service's appointment and then its first month of free times: the default calendar
 * (one service) or the suggested one (with additional services), together with the recommended
 * dates. Subclasses turn the loaded calendar into the family's views and load further months.
 */
abstract class BaseBookingCalendarPresenter(private val view: BookingCalendarContract.View,
                                            private val menuController: MenuController,
                                            private val serviceId: Int,
                                            private val additionalServiceIds: List<Int>)
    : BookingCalendarContract.Presenter() {

    /**
     * Taken once, when the presenter is constructed.
     */
    private val bookingRepository = menuController.bookingRepository

    /**
     * Only the one matching the branch taken in requestCalendar is set; reading the other throws,
     * since both are lateinit.
     */
    protected lateinit var fullCalendar: FullCalendar
    protected lateinit var fullSuggestedCalendar: FullSuggestedCalendar

    /**
     * ANY_STAFF_ID turns off the staff filter in getDefaultFreeTimeSet.
     */
    override var selectedStaffId: Int = BaseBookingStaffAdapter.ANY_STAFF_ID

    private var selectedCalendarItem: CalendarItem? = null
    /**
     * Stays 0 until getAppointment succeeds; the request helpers send whatever value it holds.
     */
    private var appointmentId = 0

    abstract fun requestDefaultPaginationCalendar()

    abstract fun requestSuggestedPaginationCalendar()

    override fun setSelectedCalendarItem(calendarItem: CalendarItem?) {
        selectedCalendarItem = calendarItem
    }

    override fun getSelectedCalendarItem(): CalendarItem? = selectedCalendarItem

    override fun serverTitle(): String =
            menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)

    override fun requestCalendar() {
        Timber.d("requestCalendar")
        // If the appointment fails, the view gets the error and no calendar is requested.
        bookingRepository.getAppointment(serviceId, coroutineContext, { appointment ->
            appointmentId = appointment.id
            // One instant is shared by both requests. The window runs from now to one month later,
            // for example 10 March 14:00 to 10 April 14:00.
            val now = LocalDateTime.now()
            val isGroup = appointment.isGroupAppointment
            // Built after appointmentId is set above, because getRecommendedDatesRequest reads it.
            val datesRequest = getRecommendedDatesRequest(SuggestedDatesRequestModel(additionalServiceIds, now, isGroup))
            val calendarRequestModel = CalendarRequestModel(now, now.plusMonths(1), additionalServiceIds, isGroup)
            // requestPaginationCalendar makes the same test, so paging always follows the branch
            // taken here.
            if (additionalServiceIds.isEmpty()) {
                zip(coroutineContext, datesRequest, getDefaultCalendarRequest(calendarRequestModel), { (dates, calendar) ->
                    fullCalendar = FullCalendar(appointment, dates.toMutableList(), calendar)
                    view.onRequestDefaultFullCalendarSuccess(fullCalendar)
                }, view::onRequestError)
            } else {
                zip(coroutineContext, datesRequest, getSuggestedCalendarRequest(calendarRequestModel), { (dates, calendar) ->
                    fullSuggestedCalendar = FullSuggestedCalendar(appointment, dates.toMutableList(), calendar)
                    view.onRequestSuggestedFullCalendarSuccess(fullSuggestedCalendar)
                }, view::onRequestError)
            }
        }, view::onRequestError)
    }

    override fun requestPaginationCalendar() {
        // Delegates to the subclass by the same empty-list test requestCalendar uses.
        if (additionalServiceIds.isEmpty()) requestDefaultPaginationCalendar() else requestSuggestedPaginationCalendar()
    }

    /**
     * Carries the current appointmentId, so it is meaningful only after requestCalendar's
     * appointment step.
     */
    protected fun getRecommendedDatesRequest(model: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>> =
            bookingRepository.getRecommendedDates(appointmentId, model)

    protected fun getDefaultCalendarRequest(model: CalendarRequestModel): Deferred<DefaultCalendar> =
            bookingRepository.getCalendar(appointmentId, model)

    protected fun getSuggestedCalendarRequest(model: CalendarRequestModel): Deferred<SuggestedCalendar> =
            bookingRepository.getSuggestedCalendar(appointmentId, model)

    /**
     * The free sessions of a day that the chosen staff member (or anyone) can take, by start time.
     */
    protected fun getDefaultFreeTimeSet(sessions: List<CalendarItem>): List<CalendarItem> =
            sessions.filter { session ->
                session.isFree() && session.times.isNotEmpty() &&
                        (selectedStaffId == BaseBookingStaffAdapter.ANY_STAFF_ID || session.staffs.any { it.id == selectedStaffId })
            }.sortedBy { it.times.first().toDate().time }

    /**
     * The combinations of a day (the services one after another) as bookable items, by start time.
     */
    protected fun getSuggestedTimeSet(combinations: List<Combination>): List<CalendarItem> =
            combinations.filter { it.times.isNotEmpty() && it.staffs.isNotEmpty() }
                    .map { CalendarItem(it.services, it.staffs, it.times) }
                    .sortedBy { it.times.first().toDate().time }
}
