/*
 * Defines the two sides of the events list screen. The View receives page results and errors and
 * also acts as the refresh, click and drawer listener. The Presenter loads pages, decides whether
 * paging may go on, handles attend and share requests and cleans up on pause, reporting back
 * through the View methods.
 */
package com.ralvevex.app1178.fragment.events.list

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.model.event.EventsResponseModel
import com.ralvevex.app1178.recycler.adapter.event.list.BaseEventAdapter

interface EventsContract {

    interface View :
        SwipeRefreshLayout.OnRefreshListener,
        BaseEventAdapter.OnEventItemClickListener,
        BaseEventAdapter.OnEventShareItemClickListener,
        BaseEventAdapter.OnEventAttendItemClickListener,
        BaseEventAdapter.OnEventLocationClickListener,
        OnDrawerOptionEnabled {

        fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel)

        fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel)

        /**
         * Either value may be null, so implementations must handle a missing id or message.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)

        fun updateEvent(eventId: Long)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun serverTitle(): String?

        abstract fun loadEvents()

        abstract fun loadMoreEvents()

        abstract fun shouldLoadMore(): Boolean

        abstract fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean)

        abstract fun shareEvent(fragment: Fragment, event: Event)

        abstract fun onPause()
    }

}
