/*
 * Pairs the event-details screen with its presenter. The view receives load, error and
 * attend-toggle results and also handles pull-to-refresh and drawer options. The presenter loads
 * and shares events, reacts to attend clicks and pause, and supplies a server title, which may be
 * null.
 */
package com.ralvevex.app1178.fragment.events.details

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.event.Event

interface EventDetailsContract {
    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onLoadEventSuccess(event: Event)
        /**
         * Either argument may be null, so an error can come with only an id, only a message, or
         * neither.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
        fun onSubscribeSuccess()
        fun onUnSubscribeSuccess()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun shareEvent(fragment: Fragment, event: Event)
        abstract fun loadEventDetails(eventId: Long)
        abstract fun onPause()
        abstract fun onEventAttendClicked()
        abstract fun serverTitle(): String?
    }
}
