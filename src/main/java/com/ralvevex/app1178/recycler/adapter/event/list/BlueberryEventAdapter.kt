/*
 * Shows events in one of two blueberry layouts, deciding per row whether the event is finished at
 * the moment the view type is requested. The view type is the layout resource id itself, so
 * onCreateViewHolder inflates it directly and then compares it to pick the holder.
 */
package com.ralvevex.app1178.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.holder.event.list.EventDefaultBlueberryViewHolder
import com.ralvevex.app1178.recycler.holder.event.list.EventFinishedBlueberryViewHolder

import org.joda.time.LocalDateTime

class BlueberryEventAdapter(menuController: MenuController,
                            onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                            onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener) {

    // An event without an end date counts as finished one day after its start
    override fun getItemViewType(position: Int): Int {
        val isEventFinished: Boolean
        val endDate = events[position].endDate
        // With a start of 10:00 and no end date, at 09:00 the next day the start plus one day is
        // 10:00 that day, which is not before now, so the default layout is used.
        isEventFinished = endDate?.isBefore(LocalDateTime.now()) ?:
                events[position].startDate.plusDays(1).isBefore(LocalDateTime.now())
        // Because the check runs against the current time whenever the type is requested, the same
        // event can move from the default to the finished layout as time passes.
        return if (isEventFinished) R.layout.item_event_finished_blueberry else R.layout.item_event_default_blueberry
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventFinishedBlueberryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if (viewType == R.layout.item_event_finished_blueberry) {
            // Finished rows get no attend listener; only the default holder receives one.
            EventFinishedBlueberryViewHolder(view, menuController, onEventShareItemClickListener, onEventLocationClickListener)
        } else {
            EventDefaultBlueberryViewHolder(view, menuController, onEventShareItemClickListener,
                    onEventAttendItemClickListener, onEventLocationClickListener)
        }
    }
}
