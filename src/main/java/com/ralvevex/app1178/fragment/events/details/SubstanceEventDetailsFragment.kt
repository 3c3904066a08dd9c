/*
 * Shows the substance-styled event details screen on top of the shared details fragment. It adds
 * its own toolbar, a share icon and a tappable location line. The attend button has two looks. One
 * is a filled gradient with the attended icon, the ATTENDING label and white text. The other is a
 * gradient outline with the attend icon, the ATTEND label and the primary text color. initViews
 * picks a look from the event's isSubscribed flag, and the subscribe and unsubscribe success
 * callbacks switch to the matching one. All three paths pass through initContainerAttend.
 */
package com.ralvevex.app1178.fragment.events.details

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.maps.MapActivity
import com.ralvevex.app1178.model.event.Event
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.preventMultipleClick
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout
import timber.log.Timber
import android.graphics.drawable.StateListDrawable

class SubstanceEventDetailsFragment : BaseEventDetailsFragment() {

    companion object {
        private val TAG = SubstanceEventDetailsFragment::class.java.name

        /**
         * The id goes into the arguments bundle under EXTRA_EVENT_ID, which the framework keeps
         * when it recreates the fragment.
         */
        fun newInstance(eventId: Long): SubstanceEventDetailsFragment {
            val fragment = SubstanceEventDetailsFragment()
            val bundle = Bundle()
            bundle.putLong("EXTRA_EVENT_ID", eventId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val layoutRes = R.layout.fragment_event_details_substance

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val share by view<ImageView>(R.id.share)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        super.onViewCreated(view, savedInstanceState)
    }

    @SuppressLint("SetTextI18n")
    override fun fillData(event: Event) {
        super.fillData(event)
        // With the pattern MMM dd, a start on the 7th of June gives "Jun 07, " followed by the
        // address; the text is built by concatenation, so the i18n lint warning is suppressed.
        locationTv.text = event.startDate.toString("MMM dd") + ", " + event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        // Picks the starting look from the event as loaded; after that, only the success callbacks
        // below change it.
        if (event.isSubscribed) {
            val bgContainerAttend = substanceButtonBg(resources, menuController.brandGradient)
            initContainerAttend(
                    bgContainerAttend,
                    R.drawable.ic_event_substance_attended,
                    R.string.ATTENDING,
                    Color.WHITE
            )
        } else {
            val bgContainerAttend = substanceButtonStrokeBg(resources, menuController.brandGradient)
            initContainerAttend(
                    bgContainerAttend,
                    R.drawable.ic_event_substance_attend,
                    R.string.ATTEND,
                    ContextCompat.getColor(context!!, R.color.text_color_primary_substance)
            )
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)

        // The lambda captures the event passed to setListeners, so sharing uses this object even
        // after the presenter's cached copy has its subscription flags flipped.
        share.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(share)
            presenter.shareEvent(this, event)
        }

        locationTv.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(locationTv)
            // context!! throws if the fragment is no longer attached when the tap arrives.
            MapActivity.showLocation(context!!, event.location)
        }
    }

    private fun initContainerAttend(
            bgContainerAttend: StateListDrawable,
            @DrawableRes attendIcon: Int,
            @StringRes attendText: Int,
            attendColor: Int) {
        // Background, icon, label and text color are all set here, so each caller switches the
        // whole look at once.
        containerAttendLl.background = bgContainerAttend
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendColor)
    }

    /**
     * Called after the repository confirms the subscription; applies the same attended look that
     * initViews uses for a subscribed event.
     */
    override fun onSubscribeSuccess() {
        val bgContainerAttend = substanceButtonBg(resources, menuController.brandGradient)
        initContainerAttend(
                bgContainerAttend,
                R.drawable.ic_event_substance_attended,
                R.string.ATTENDING,
                Color.WHITE
        )
    }

    /**
     * Called after the repository confirms the unsubscription; restores the outline look that
     * initViews uses for an event that is not subscribed.
     */
    override fun onUnSubscribeSuccess() {
        val bgContainerAttend = substanceButtonStrokeBg(resources, menuController.brandGradient)
        initContainerAttend(
                bgContainerAttend,
                R.drawable.ic_event_substance_attend,
                R.string.ATTEND,
                ContextCompat.getColor(context!!, R.color.text_color_primary_substance)
        )
    }
}
