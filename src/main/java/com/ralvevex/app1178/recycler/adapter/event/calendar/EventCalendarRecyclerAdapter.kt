/*
 * Shows calendar events whose row holders come from the menu controller's main template. It
 * reports row taps to the listener as event ids. setEvents replaces the whole list and rebinds
 * every row.
 */
package com.ralvevex.app1178.recycler.adapter.event.calendar

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder
import timber.log.Timber

class EventCalendarRecyclerAdapter(private val menuController: MenuController,
                                   private val onCalendarEventItemClickListener: OnCalendarEventItemClickListener)
    : RecyclerView.Adapter<BaseEventCalendarItemViewHolder>() {

    private val events: MutableList<Event> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventCalendarItemViewHolder {
        return menuController.mainTemplate.createCalendarRecyclerViewHolder(menuController, parent)
    }

    override fun onBindViewHolder(holder: BaseEventCalendarItemViewHolder, position: Int) {
        holder.bind(events[position])
        // A new listener is set on each bind. The position captured here indexes the current list
        // when the row is tapped.
        holder.itemView.setOnClickListener {
            Timber.d("onCalendarEventItemClick")
            onCalendarEventItemClickListener.onCalendarEventItemClick(events[position].id)
        }
    }

    override fun getItemCount(): Int = events.size

    /**
     * Copies the given events into the adapter's own list, so later changes to the caller's list
     * are not shown until setEvents is called again.
     */
    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    interface OnCalendarEventItemClickListener {
        /**
         * Receives the tapped event's id rather than its row position.
         */
        fun onCalendarEventItemClick(eventId: Long)
    }
}
