/*
 * Keeps the adapter's own list of events and binds each one to a BaseEventViewHolder, while
 * subclasses choose which holder and layout to create. Whole-row clicks are wired here at bind
 * time. The share, attend and location listeners are only stored so that subclasses can pass them
 * into their holders. setEvents replaces the list, addEvents appends to it and updateEvent edits
 * one entry; the first two redraw every row, the last only the changed one.
 */
package com.ralvevex.app1178.recycler.adapter.event.list

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.recycler.holder.event.list.BaseEventViewHolder

import timber.log.Timber

abstract class BaseEventAdapter(protected val menuController: MenuController,
                                protected val onEventItemClickListener: OnEventItemClickListener,
                                protected val onEventShareItemClickListener: OnEventShareItemClickListener,
                                protected val onEventAttendItemClickListener: OnEventAttendItemClickListener,
                                protected val onEventLocationClickListener: OnEventLocationClickListener) : RecyclerView.Adapter<BaseEventViewHolder>() {

    companion object {
        private val TAG = BaseEventAdapter::class.java.simpleName
    }

    /**
     * Filled only by copying elements out of the caller's list, so later changes to a list passed
     * to setEvents or addEvents do not reach the adapter.
     */
    protected val events: MutableList<Event> = mutableListOf()

    interface OnEventItemClickListener {
        fun onEventItemClick(event: Event)
    }

    interface OnEventShareItemClickListener {
        fun onEventShareItemClick(event: Event)
    }

    interface OnEventAttendItemClickListener {
        fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean)
    }

    interface OnEventLocationClickListener {
        fun onEventLocationClick(event: Event)
    }

    override fun onBindViewHolder(holder: BaseEventViewHolder, position: Int) {
        holder.bind(events[position])
        // Set again on every bind because a recycled holder is reused for other positions; this
        // replaces the listener left by the previous event.
        holder.itemView.setOnClickListener({
            Timber.d("onEventItemClicked")
            onEventItemClickListener.onEventItemClick(events[position])
        })
    }

    override fun getItemCount(): Int = events.size

    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    fun addEvents(events: List<Event>) {
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    // Toggles the subscription state of the event with the given id
    fun updateEvent(eventId: Long) {
        // Throws NoSuchElementException when no event has this id.
        val event = events.first { it.id == eventId }
        val index = events.indexOf(event)
        // Both flags are inverted together; for example, canSubscribe true and isSubscribed false
        // become false and true.
        events[index] = event.copy(canSubscribe = !event.canSubscribe, isSubscribed = !event.isSubscribed)
        notifyItemChanged(index)
    }
}
