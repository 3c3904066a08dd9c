/*
 * Shows one event's details with brand-coloured styling: the date, the address, an attend button,
 * and share and location actions. The base class drives fillData, initViews and setListeners. Each
 * override calls super first and then adds its own views. The attend button has two looks,
 * brand-filled when attending and white with brand text otherwise. Both the initial state and the
 * subscribe and unsubscribe callbacks choose between them through initAttendTextView.
 */
package com.ralvevex.app1178.fragment.events.details

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.maps.MapActivity
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.util.getDefaultDate
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.preventMultipleClick
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.view
import timber.log.Timber

class BlueberryEventDetailsFragment : BaseEventDetailsFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val dateView: TextView by view(R.id.date)
    private val containerShare: LinearLayout by view(R.id.container_share)
    private val containerLocation: LinearLayout by view(R.id.container_location)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun fillData(event: Event) {
        super.fillData(event)

        // The start date is formatted by getDefaultDate, and the location shows only its address.
        dateView.setText(getDefaultDate(event.startDate))
        locationTv.setText(event.location.address)
    }

    override fun initViews(event: Event) {
        super.initViews(event)

        val brandColor = menuController.brandColor
        containerAttendLl.colorizeBackgroundStroke(brandColor)

        // Subscribed gives a brand-coloured fill with white text. Otherwise the fill is white and
        // the text is in the brand colour.
        if (event.isSubscribed) {
            initAttendTextView(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            // Tinting must come after initAttendTextView, because setImageDrawable swaps in a
            // fresh drawable that would drop an earlier tint.
            val drawable = attendIconIv.drawable
            drawable.colorizeDrawable(brandColor)
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)

        containerShare.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(containerShare)
            presenter.shareEvent(this, event)
        }

        containerLocation.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(containerLocation)
            // context!! throws if the fragment is already detached when the click is handled.
            MapActivity.showLocation(context!!, event.location)
        }
    }

    /**
     * Sets the fill, icon, label and text colour together, so one call fully switches the button
     * between its two states.
     */
    private fun initAttendTextView(containerAttendColor: Int, @DrawableRes drawableRes: Int, @StringRes textRes: Int, textColor: Int) {
        containerAttendLl.colorizeBackgroundShape(containerAttendColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, drawableRes))
        attendTv.setText(attendTv.context.getString(textRes))
        attendTv.setTextColor(textColor)
    }

    /**
     * Repeats the subscribed branch of initViews, reading brandColor again in case it has changed.
     */
    override fun onSubscribeSuccess() {
        initAttendTextView(menuController.brandColor, R.drawable.ic_event_blueberry_attended,
                R.string.ATTENDING, Color.WHITE)
    }

    /**
     * Mirrors the unsubscribed branch of initViews, including re-tinting the new icon.
     */
    override fun onUnSubscribeSuccess() {
        val brandColor = menuController.brandColor
        initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
        val drawable = attendIconIv.drawable
        drawable.colorizeDrawable(brandColor)
    }

    override val layoutRes: Int = R.layout.fragment_event_details_blueberry

    companion object {
        fun newInstance(eventId: Long): BlueberryEventDetailsFragment {
            val fragment = BlueberryEventDetailsFragment()
            val bundle = Bundle()
            // The id is carried in the fragment arguments, so Android restores it when it
            // recreates the fragment.
            bundle.putLong("EXTRA_EVENT_ID", eventId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
