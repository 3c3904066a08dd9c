/*
 * Declares Retrofit endpoints for app events: listing, lookups by date and by month day, details,
 * and subscribe and unsubscribe calls. Event ids are Long values, while the date queries send a
 * millisecond timestamp under the dateStamp name.
 */
package com.ralvevex.app1178.component.network.api

import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.model.event.EventCalendarItem
import com.ralvevex.app1178.model.event.EventsResponseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {

    /**
     * A null eventId is dropped from the query string.
     */
    @GET("AppEvent")
    fun getEvents(@Query("appEventId") eventId: Long?): Deferred<EventsResponseModel>

    @GET("AppEvent/ByDate")
    fun getEventsByDate(@Query("dateStamp") timeInMillis: Long): Deferred<List<Event>>

    @GET("AppEvent/ByMonthDay")
    fun getEventsCalendar(@Query("dateStamp") timeInMillis: Long): Deferred<List<EventCalendarItem>>

    @GET("AppEvent/{eventId}")
    fun getEventDetails(@Path("eventId") eventId: Long): Deferred<Event>

    /**
     * Subscribe and unsubscribe are plain GETs that return the raw ResponseBody.
     */
    @GET("AppEvent/{eventId}/Subscribe")
    fun subscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>

    @GET("AppEvent/{eventId}/Unsubscribe")
    fun unSubscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>
}
