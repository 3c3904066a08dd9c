/*
 * Shows every event in the single substance layout, and relies on BaseEventAdapter for the list,
 * the binding and the row clicks.
 */
package com.ralvevex.app1178.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.holder.event.list.BaseEventViewHolder
import com.ralvevex.app1178.recycler.holder.event.list.EventSubstanceViewHolder

class SubstanceEventAdapter(menuController: MenuController,
                            onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                            onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventViewHolder {
        // viewType is ignored because getItemViewType is not overridden here, so every row shares
        // one layout.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event_substance, parent, false)
        // The holder receives the share, attend and location listeners; the row click listener
        // stays with the base class, which sets it at bind time.
        return EventSubstanceViewHolder(view, menuController, onEventShareItemClickListener,
                onEventAttendItemClickListener, onEventLocationClickListener)
    }
}
