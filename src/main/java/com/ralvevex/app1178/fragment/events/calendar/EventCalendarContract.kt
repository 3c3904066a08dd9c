/*
 * Pairs the calendar screen with its presenter. The presenter takes a time in milliseconds and
 * answers through the three view callbacks. The view also handles clicks on list items and drawer
 * options.
 */
package com.ralvevex.app1178.fragment.events.calendar

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.model.event.EventCalendarItem
import com.ralvevex.app1178.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter

interface EventCalendarContract {

    interface View : EventCalendarRecyclerAdapter.OnCalendarEventItemClickListener, OnDrawerOptionEnabled {
        /**
         * Either argument may be null, so the view must cope with a missing id or message.
         */
        fun onLoadEventsError(errorId: Int?, errorMsg: String?)
        fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>)
        fun onLoadEventsSuccess(events: List<Event>)
    }

    /**
     * Concrete presenters get coroutineContext from BasePresenter for their requests.
     */
    abstract class Presenter : BasePresenter() {
        abstract fun loadEventsCalendar(timeInMillis: Long)
        abstract fun loadEventsFullCalendar(timeInMillis: Long)
        abstract fun loadEventsByDate(timeInMillis: Long)
    }
}
