/*
 * Forwards event requests to EventApi: listing events, subscribing and unsubscribing, fetching
 * details, and loading events by date or as calendar items. The callback methods pass the API
 * result to runAsync or runWithoutResultAsync with the caller's coroutine context, callbacks and
 * shared tokenErrorHandler. Two overloads return the API's Deferred directly, skipping
 * tokenErrorHandler so the caller awaits and handles errors itself.
 */
package com.ralvevex.app1178.component.network.repository

import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.component.network.api.EventApi
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.model.event.EventCalendarItem
import com.ralvevex.app1178.model.event.EventsResponseModel
import com.ralvevex.app1178.util.extension.runAsync
import com.ralvevex.app1178.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred

class EventRepository(private val eventApi: EventApi,
                      private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * eventId is nullable and passed to the API as is; the repository does not choose a default.
     */
    fun getEvents(eventId: Long?, coroutineContext: CoroutineContext, onSuccess: (EventsResponseModel) -> Unit, onFailed: (Int?, String?) -> Unit) {
        eventApi.getEvents(eventId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Subscribe and unsubscribe both use runWithoutResultAsync, so onSuccess receives nothing from
     * the response.
     */
    fun subscribeEvent(eventId: Long, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        eventApi.subscribeEvent(eventId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun unSubscribeEvent(eventId: Long, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        eventApi.unSubscribeEvent(eventId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getEventDetails(eventId: Long, coroutineContext: CoroutineContext, onSuccess: (Event) -> Unit, onFailed: (Int?, String?) -> Unit) {
        eventApi.getEventDetails(eventId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Raw Deferred overload: no context, callbacks or tokenErrorHandler are involved, unlike the
     * overload below that makes the same API call.
     */
    fun getEventByDate(timeInMillis: Long): Deferred<List<Event>> = eventApi.getEventsByDate(timeInMillis)

    fun getEventByDate(timeInMillis: Long, coroutineContext: CoroutineContext, onSuccess: (List<Event>) -> Unit, onFailed: (Int?, String?) -> Unit) {
        eventApi.getEventsByDate(timeInMillis).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Same pattern as getEventByDate: this expression-bodied overload returns the Deferred, while
     * the next one routes the same request through runAsync.
     */
    fun getEventsCalendar(timeInMillis: Long): Deferred<List<EventCalendarItem>> = eventApi.getEventsCalendar(timeInMillis)

    fun getEventsCalendar(
        timeInMillis: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (List<EventCalendarItem>) -> Unit,
        onFailed: (Int?, String?) -> Unit
    ) {
        eventApi.getEventsCalendar(timeInMillis).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
