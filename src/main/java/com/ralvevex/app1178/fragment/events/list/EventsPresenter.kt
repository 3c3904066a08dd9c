/*
 * Drives the events list by fetching pages from the event repository and reporting each result or
 * error to the view. Paging works by cursor: the id of the last event in the latest page is the
 * cursor for the next request, and isLoading and isLast together decide whether another page may
 * be requested. Attend toggles call subscribe or unsubscribe and then ask the view to refresh that
 * one event. Sharing builds a message and keeps its helper so onPause can cancel it.
 */
package com.ralvevex.app1178.fragment.events.list

import androidx.fragment.app.Fragment

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.EventRepository
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.model.event.EventsResponseModel
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.model.tool.ShareMessageBuilder
import com.ralvevex.app1178.util.ShareHelper

import timber.log.Timber

class EventsPresenter(
        private val view: EventsContract.View,
        menuController: MenuController
) : EventsContract.Presenter() {

    private val eventRepository: EventRepository = menuController.eventRepository

    private val menuController = menuController

    private var isLoading = false
    private var isLast = false

    /**
     * Cursor for the next page; it stays null until a non-empty page arrives, and empty pages
     * leave it unchanged.
     */
    private var lastEventId: Long? = null

    private var shareHelper: ShareHelper? = null

    override fun serverTitle(): String {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEvents() {
        Timber.d("loadEvents")
        // Set before the request so shouldLoadMore returns false while the request is pending;
        // findLastItemId clears it on success, and the error callback clears it on failure.
        isLoading = true
        // This sends a null id to fetch the first page; loadMoreEvents sends the stored
        // lastEventId.
        eventRepository.getEvents(null, coroutineContext, { eventsResponseModel ->
            findLastItemId(eventsResponseModel)
            view.onGetEventsSuccess(eventsResponseModel)
        }, { errorId, errorMsg ->
            isLoading = false
            view.onRequestError(errorId, errorMsg)
        })
    }

    override fun loadMoreEvents() {
        Timber.d("loadMoreEvents")
        isLoading = true
        eventRepository.getEvents(lastEventId, coroutineContext, { eventsResponseModel ->
            findLastItemId(eventsResponseModel)
            view.onLoadMoreEventsSuccess(eventsResponseModel)
        }, { errorId, errorMsg ->
            isLoading = false
            view.onRequestError(errorId, errorMsg)
        })
    }

    /**
     * Also clears isLoading and copies isLast from the response. For example, a page with ids 5, 9
     * and 12 sets lastEventId to 12, while an empty page keeps the old cursor.
     */
    private fun findLastItemId(eventsResponseModel: EventsResponseModel) {
        isLoading = false
        isLast = eventsResponseModel.isLast
        val events = eventsResponseModel.data
        if (events.isNotEmpty()) {
            val lastIndex = events.size - 1
            lastEventId = events[lastIndex].id
        }
    }

    override fun shouldLoadMore(): Boolean {
        // With isLast false and isLoading false this gives true; either flag being true blocks the
        // next page.
        return !isLast && !isLoading
    }

    private fun subscribeEvent(eventId: Long) {
        eventRepository.subscribeEvent(eventId, coroutineContext, {
            view.updateEvent(eventId)
        }, view::onRequestError)
    }

    private fun unSubscribeEvent(eventId: Long) {
        eventRepository.unSubscribeEvent(eventId, coroutineContext, {
            view.updateEvent(eventId)
        }, view::onRequestError)
    }

    override fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean) {
        if (isSubscribe) {
            subscribeEvent(eventId)
        } else {
            unSubscribeEvent(eventId)
        }
    }

    override fun onPause() {
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        val text = ShareMessageBuilder.createShareEventMessage(
            fragment.context!!,
            menuController.appConfigStorage.appSettings.shareConfig,
            event
        )
        // Kept in a field so onPause can cancel its task; each share replaces the previous helper.
        shareHelper = ShareHelper(
            fragment,
            text,
            null,
            null,
            menuController.appConfigStorage.appBrand
        )
        shareHelper?.share()
    }

}
