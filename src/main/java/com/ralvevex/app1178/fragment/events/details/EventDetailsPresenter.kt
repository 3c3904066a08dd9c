/*
 * Runs the event details screen. It loads one event by id through the repository and keeps both
 * the event and its id. It sends each result or error to the view. The attend click picks
 * subscribe or unsubscribe from the cached event. Each success flips the cached flags, so the next
 * click takes the other branch. loadEventDetails must succeed before onEventAttendClicked is
 * called, because the event is lateinit.
 */
package com.ralvevex.app1178.fragment.events.details

import androidx.fragment.app.Fragment
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.repository.EventRepository
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.model.tool.ShareMessageBuilder
import com.ralvevex.app1178.util.ShareHelper
import timber.log.Timber

class EventDetailsPresenter(private val view: EventDetailsContract.View, private val menuController: MenuController) :
        EventDetailsContract.Presenter() {

    private val eventRepository: EventRepository = menuController.eventRepository

    /**
     * Assigned only in the success callback of loadEventDetails, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var event : Event

    companion object {
        private const val NO_EVENT_ID = -1L
    }

    private var shareHelper : ShareHelper? = null

    /**
     * Holds -1 until loadEventDetails runs; subscribe and unsubscribe send whatever id is stored
     * here.
     */
    private var eventId: Long = NO_EVENT_ID

    override fun serverTitle()
        = menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)

    override fun loadEventDetails(eventId: Long) {
        Timber.d("loadEventDetails")
        this.eventId = eventId
        eventRepository.getEventDetails(
                eventId, coroutineContext,
                { event ->
                    this.event = event
                    view.onLoadEventSuccess(event)
                },
                view::onRequestError)
    }

    override fun onEventAttendClicked() {
        if (!event.isSubscribed) {
            subscribe()
        } else {
            unSubscribe()
        }
    }

    private fun subscribe() {
        Timber.d("subscribe")
        eventRepository.subscribeEvent(
                eventId, coroutineContext,
                {
                    // Both flags are inverted together: canSubscribe true and isSubscribed false
                    // become false and true, so the next attend click goes to unSubscribe.
                    event = event.copy(
                            canSubscribe = !event.canSubscribe,
                            isSubscribed = !event.isSubscribed)
                    view.onSubscribeSuccess()
                },
                view::onRequestError)
    }

    private fun unSubscribe() {
        Timber.d("unSubscribe")
        eventRepository.unSubscribeEvent(
                eventId, coroutineContext,
                {
                    event = event.copy(
                            canSubscribe = !event.canSubscribe,
                            isSubscribed = !event.isSubscribed)
                    view.onUnSubscribeSuccess()
                },
                view::onRequestError)
    }

    override fun onPause() {
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        val message = ShareMessageBuilder.createShareEventMessage(
                fragment.context!!,
                menuController.appConfigStorage.appSettings.shareConfig,
                event)
        // Each share replaces the earlier helper, so onPause can cancel only the most recent share
        // task.
        shareHelper = ShareHelper(fragment, message, null, null, menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }
}
