/*
 * Declares the Retrofit booking endpoints: categories, services per category, appointment details,
 * calendars, suggested and recommended dates, booking creation and cancellation, and coupons. Path
 * ids are URL-encoded into the path. Request models are serialized by the configured converter,
 * and each call returns a Deferred that the caller awaits.
 */
package com.ralvevex.app1178.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingApi {

    @GET("v2/categories")
    fun bookingCategories(): Deferred<List<BookingCategory>>

    @GET("v2/appointments")
    fun getBookingServices(@Query("categoryId") categoryId: Int): Deferred<List<BookingService>>

    /**
     * The Kotlin parameter is named serviceId but fills the appointmentId placeholder, and the
     * three calendar calls below do the same.
     */
    @GET("v2/appointments/{appointmentId}")
    fun getAppointment(@Path("appointmentId") serviceId: Int): Deferred<Appointment>

    /**
     * Uses POST so that a CalendarRequestModel can travel in the body. getSuggestedCalendar sends
     * the same body type to the /suggested sub-path but parses the reply into SuggestedCalendar
     * instead.
     */
    @POST("v2/calendar/{appointmentId}")
    fun getCalendar(
        @Path("appointmentId") serviceId: Int,
        @Body calendarRequestModel: CalendarRequestModel
    ): Deferred<DefaultCalendar>

    @POST("v2/calendar/{appointmentId}/suggested")
    fun getSuggestedCalendar(
        @Path("appointmentId") serviceId: Int,
        @Body calendarRequestModel: CalendarRequestModel
    ): Deferred<SuggestedCalendar>

    @POST("v2/calendar/{appointmentId}/dates")
    fun getRecommendedDates(
        @Path("appointmentId") serviceId: Int,
        @Body suggestedDatesRequestModel: SuggestedDatesRequestModel
    ): Deferred<List<RecommendedDate>>

    @POST("v2/bookings/CreateBookingsWithInfo")
    fun confirmBooking(@Body bookingConfirmRequestModel: BookingConfirmRequestModel): Deferred<BookingConfirmResponse>

    /**
     * referenceNumber is a String, so Retrofit percent-encodes characters such as spaces or
     * slashes before inserting it as a single path segment.
     */
    @DELETE("v2/bookings/{referenceNumber}")
    fun declineBooking(@Path("referenceNumber") referenceNumber: String): Deferred<ResponseBody>

    /**
     * The coupon code goes into the query string, while the list of service ids is serialized
     * whole as the request body.
     */
    @POST("Coupon/booking")
    fun applyBookingCoupon(
        @Query("couponCode") couponCode: String,
        @Body servicesIds: List<Int>
    ): Deferred<CouponModel>
}
