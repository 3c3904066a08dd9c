/*
 * Event list row that adds an attend toggle to the row it extends. bind runs the parent binding
 * first, which through initListeners also attaches the attend click handler here. Then it styles
 * the attend container by subscription state and decides whether the container is shown. A click
 * reports the event id with the opposite of the current subscription state.
 */
package com.ralvevex.app1178.recycler.holder.event.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.setVisible

import timber.log.Timber

class EventDefaultBlueberryViewHolder(
    itemView: View,
    menuController: MenuController,
    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
    private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : EventFinishedBlueberryViewHolder(
    itemView,
    menuController,
    onEventShareItemClickListener,
    onEventLocationClickListener
) {

    private val containerAttendLl: LinearLayout = itemView.findViewById(R.id.container_attend)
    private val attendIconIv: ImageView = itemView.findViewById(R.id.attend_icon)
    private val attendTv: TextView = itemView.findViewById(R.id.attend_text)

    override fun bind(event: Event) {
        super.bind(event)

        val brandColor = menuController.brandColor
        // The stroke gets the brand color in both states. Only the fill, icon and text change
        // between attending and not attending.
        containerAttendLl.colorizeBackgroundStroke(brandColor)

        if (event.isSubscribed) {
            // Subscribed events show a brand-filled pill with white text and the attended icon.
            initViews(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            // Not subscribed shows a white pill with brand-colored text.
            initViews(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            // This tint must follow initViews, because initViews replaces the icon drawable and
            // the new one would otherwise stay untinted.
            attendIconIv.drawable.colorizeDrawable(brandColor)
        }

        // The button is shown only when canSubscribe and isSubscribed differ: true/false shows
        // ATTEND, false/true shows ATTENDING, and true/true or false/false hides it.
        val isVisibleAttend = event.canSubscribe && !event.isSubscribed || !event.canSubscribe && event.isSubscribed
        containerAttendLl.setVisible(isVisibleAttend)
    }

    /**
     * Applies one visual state of the attend button: the pill fill, the icon resource, the label
     * string and the label color.
     */
    private fun initViews(
        @ColorInt attendShapeColor: Int,
        @DrawableRes attendIcon: Int,
        @StringRes attendText: Int,
        @ColorInt attendTextColor: Int
    ) {
        containerAttendLl.colorizeBackgroundShape(attendShapeColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendTextColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            // Sends the inverted state: a subscribed event reports false (leave), and an
            // unsubscribed one reports true (attend).
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
