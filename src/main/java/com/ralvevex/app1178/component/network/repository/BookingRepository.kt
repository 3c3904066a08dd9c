/*
 * Wraps each BookingApi request for the booking flow (categories, services, appointments, dates,
 * calendars, confirmation, decline and coupons) so callers only supply arguments and callbacks.
 * Most methods call the API and hand its result to runAsync, or to runWithoutResultAsync when the
 * success callback takes no value, together with the caller's coroutine context, both callbacks
 * and the shared tokenErrorHandler. Three methods instead return the API's Deferred unchanged, so
 * tokenErrorHandler is not passed and the caller awaits and handles failure itself. The class
 * keeps no state beyond its two constructor dependencies.
 */
package com.ralvevex.app1178.component.network.repository

import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.component.network.api.BookingApi
import com.ralvevex.app1178.model.booking.Appointment
import com.ralvevex.app1178.model.booking.BookingCategory
import com.ralvevex.app1178.model.booking.BookingConfirmResponse
import com.ralvevex.app1178.model.booking.RecommendedDate
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app1178.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app1178.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app1178.model.booking.single.DefaultCalendar
import com.ralvevex.app1178.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app1178.model.shop.coupon.CouponModel
import com.ralvevex.app1178.util.extension.runAsync
import com.ralvevex.app1178.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred

/**
 * The same tokenErrorHandler instance is passed to every callback-style call, so whatever it does
 * applies to all booking requests that go through runAsync or runWithoutResultAsync.
 */
class BookingRepository(private val bookingApi: BookingApi,
                                       private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Uses runWithoutResultAsync because onSuccess takes no argument, so nothing from the decline
     * response reaches the caller.
     */
    fun declineBooking(referenceNumber: String, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        bookingApi.declineBooking(referenceNumber).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getBookingCategories(coroutineContext: CoroutineContext, onSuccess: (List<BookingCategory>) -> Unit, onFailed: (Int?, String?) -> Unit) {
        bookingApi.bookingCategories().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * categoryId goes to the API exactly as given; this method does no range or existence check of
     * its own.
     */
    fun getBookingServices(categoryId: Int, coroutineContext: CoroutineContext, onSuccess: (List<BookingService>) -> Unit,
                           onFailed: (Int?, String?) -> Unit) {
        bookingApi.getBookingServices(categoryId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppointment(serviceId: Int, coroutineContext: CoroutineContext, onSuccess: (Appointment) -> Unit,
                       onFailed: (Int?, String?) -> Unit) {
        bookingApi.getAppointment(serviceId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Returns the API's Deferred directly with no coroutine context or callbacks, so
     * tokenErrorHandler is not applied and the caller must await and catch errors itself.
     */
    fun getRecommendedDates(serviceId: Int, requestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>> {
        return bookingApi.getRecommendedDates(serviceId, requestModel)
    }

    /**
     * This overload yields the raw Deferred for callers already inside a coroutine, while the next
     * one issues the same API call and reports through callbacks.
     */
    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar> {
        return bookingApi.getCalendar(serviceId, calendarRequestModel)
    }

    /**
     * Same request as the Deferred overload above but routed through runAsync with
     * tokenErrorHandler; Kotlin tells the two apart only by the extra context and callback
     * parameters.
     */
    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel, coroutineContext: CoroutineContext, onSuccess: (DefaultCalendar) -> Unit,
                    onFailed: (Int?, String?) -> Unit) {
        bookingApi.getCalendar(serviceId, calendarRequestModel).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Raw Deferred variant, so tokenErrorHandler is bypassed here just as in the Deferred
     * getCalendar overload.
     */
    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar> {
        return bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel)
    }

    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel, coroutineContext: CoroutineContext, onSuccess: (SuggestedCalendar) -> Unit,
                             onFailed: (Int?, String?) -> Unit) {
        bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun confirmBooking(bookingConfirmRequestModel: BookingConfirmRequestModel, coroutineContext: CoroutineContext, onSuccess: (BookingConfirmResponse) -> Unit,
                       onFailed: (Int?, String?) -> Unit) {
        bookingApi.confirmBooking(bookingConfirmRequestModel).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * All servicesIds go to the API in one request with the single couponCode. The success value
     * is a CouponModel from the shop model package, so changes to that type affect booking as
     * well.
     */
    fun applyBookingCoupon(
        couponCode: String,
        servicesIds: List<Int>,
        coroutineContext: CoroutineContext,
        onSuccess: (CouponModel) -> Unit,
        onFailed: (Int?, String?) -> Unit
    ) {
        bookingApi.applyBookingCoupon(couponCode, servicesIds).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
