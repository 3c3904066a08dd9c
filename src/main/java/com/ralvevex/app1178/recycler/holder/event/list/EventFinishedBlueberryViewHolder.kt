/*
 * Binds a finished event's description, start date and address into a list row, and wires its
 * share and location containers to the adapter's listeners. bind fills the views after super.bind.
 * initListeners adds click handlers on top of whatever the base class registers. Both methods
 * receive the same Event.
 */
package com.ralvevex.app1178.recycler.holder.event.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app1178.util.getDefaultDate
import com.ralvevex.app1178.util.preventMultipleClick

import timber.log.Timber

open class EventFinishedBlueberryViewHolder(itemView: View,
                                            menuController: MenuController,
                                            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val descriptionView: TextView = itemView.findViewById(R.id.description)
    private val dateView: TextView = itemView.findViewById(R.id.date)
    private val shareContainer: LinearLayout = itemView.findViewById(R.id.container_share)
    private val locationContainer: LinearLayout = itemView.findViewById(R.id.container_location)

    @CallSuper
    override fun bind(event: Event) {
        super.bind(event)
        descriptionView.text = event.description
        dateView.text = getDefaultDate(event.startDate)
        locationView.text = event.location.address
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)
        // Each handler keeps the event passed to initListeners, so a click reports that event
        // until initListeners is called again and replaces the listener.
        shareContainer.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(shareContainer)
            onEventShareItemClickListener.onEventShareItemClick(event)
        }
        locationContainer.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(locationContainer)
            onEventLocationClickListener.onEventLocationClick(event)
        }
    }

}
