/*
 * Renders an event row with a date-prefixed address and an attend button that toggles
 * subscription, and hides that button once the event counts as finished. bind restyles the attend
 * container through initViews according to isSubscribed. It then sets the visibility of the attend
 * and finished containers from the event's dates and flags. initListeners sends share, location
 * and attend clicks to the adapter's listeners. For attend, it sends the opposite of the current
 * subscription flag.
 */
package com.ralvevex.app1178.recycler.holder.event.list

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.preventMultipleClick
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.util.stylefactory.substanceButtonStrokeBg

import org.joda.time.LocalDateTime

import timber.log.Timber

class EventSubstanceViewHolder(itemView: View,
                               menuController: MenuController,
                               onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                               private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                               onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val shareIv: ImageView = itemView.findViewById(R.id.share)
    private val containerAttendLl: LinearLayout = itemView.findViewById(R.id.container_attend)
    private val attendIconIv: ImageView = itemView.findViewById(R.id.attend_icon)
    private val attendTv: TextView = itemView.findViewById(R.id.attend_text)

    @SuppressLint("SetTextI18n")
    override fun bind(event: Event) {
        super.bind(event)
        // The Joda pattern gives a short month and a two-digit day: a start on 5 March with
        // address "Main St" shows "Mar 05, Main St". The month text follows the default locale.
        locationView.text = "${event.startDate.toString("MMM dd")}, ${event.location.address}"
        // Subscribed events get a filled brand-gradient background with white text. Others get a
        // stroked gradient with the substance primary text color.
        if (event.isSubscribed) {
            initViews(substanceButtonBg(itemView.resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initViews(
                    substanceButtonStrokeBg(itemView.resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attend, R.string.ATTEND,
                    ContextCompat.getColor(itemView.context, R.color.text_color_primary_substance))
        }
        // An event counts as finished when its end date has passed. With no end date, it counts as
        // finished one day after its start: a start at 10:00 on the 1st is finished from just
        // after 10:00 on the 2nd.
        val isFinished = event.endDate != null && event.endDate.isBefore(LocalDateTime.now()) ||
                event.endDate == null && event.startDate.plusDays(1).isBefore(LocalDateTime.now())
        // Shown only while the event is not finished and exactly one of canSubscribe and
        // isSubscribed is true. An event with both flags set, or both cleared, shows no attend
        // button.
        containerAttendLl.setVisible(((event.canSubscribe && !event.isSubscribed) ||
                (!event.canSubscribe && event.isSubscribed)) && !isFinished)
        containerFinished.setVisible(isFinished)
    }

    /**
     * The background, icon, label and text color are always set together, so one branch's styling
     * fully replaces the other's on a recycled row.
     */
    private fun initViews(bgContainerAttend: StateListDrawable, @DrawableRes attendIcon: Int,
                          @StringRes attendText: Int, attendColor: Int) {
        containerAttendLl.background = bgContainerAttend
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)
        shareIv.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(shareIv)
            onEventShareItemClickListener.onEventShareItemClick(event)
        }
        locationView.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(locationView)
            onEventLocationClickListener.onEventLocationClick(event)
        }
        // Sends the toggled flag as the requested state, read from the event captured when the
        // listeners were set.
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
