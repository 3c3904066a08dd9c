/*
 * Loads calendar days and event lists from the event repository for a given time, then passes the
 * results or errors to the view.
 */
package com.ralvevex.app1178.fragment.events.calendar

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.EventRepository
import com.ralvevex.app1178.util.extension.zip

class EventCalendarPresenter(private val view: EventCalendarContract.View, menuController: MenuController)
    : EventCalendarContract.Presenter() {

    private val eventRepository: EventRepository = menuController.eventRepository

    override fun loadEventsFullCalendar(timeInMillis: Long) {
        // Both requests are combined: response.first holds the calendar days and response.second
        // the events for that date, so a single success callback updates both.
        zip(coroutineContext, eventRepository.getEventsCalendar(timeInMillis), eventRepository.getEventByDate(timeInMillis),
                { response ->
                    // Only days that actually have events are passed on
                    view.onLoadEventsCalendarSuccess(response.first.filter { it.isEventsExists })
                    view.onLoadEventsSuccess(response.second)
                }, view::onLoadEventsError)
    }

    override fun loadEventsCalendar(timeInMillis: Long) {
        // This applies the same existence filter as the full load, but leaves the event list
        // untouched.
        eventRepository.getEventsCalendar(timeInMillis, coroutineContext, { response ->
            view.onLoadEventsCalendarSuccess(response.filter { it.isEventsExists })
        }, view::onLoadEventsError)
    }

    override fun loadEventsByDate(timeInMillis: Long) {
        // Results go straight to the view without any filtering.
        eventRepository.getEventByDate(timeInMillis, coroutineContext, view::onLoadEventsSuccess,
                view::onLoadEventsError)
    }
}
