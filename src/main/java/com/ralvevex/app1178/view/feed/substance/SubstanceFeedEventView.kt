/*
 * Substance-styled event card. It adds a combined date-and-place line to the base event binding,
 * supplies a substance placeholder drawable and paints the details button with the brand gradient.
 * init looks up the time-place view that bindModel later writes to, so init must run first.
 */
package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.getDefaultDate
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.view.feed.BaseFeedEventView

class SubstanceFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var timePlaceView: TextView
    @DrawableRes private val placeholderId: Int = R.drawable.ic_substance_placeholder

    override fun init() {
        super.init()
        timePlaceView = findViewById(R.id.event_time_place)
    }

    override fun getPlaceholderId(): Int {
        return placeholderId
    }

    /**
     * The line reads "<formatted start date>, <address>". A model whose eventModel is null throws
     * through !!, so this view only suits models that carry an event.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        model.eventModel!!.let { event ->
            timePlaceView.text = "${getDefaultDate(event.startDate)}, ${event.location.address}"

        }
    }

    override fun initDetailsButton() {
        detailsButton.let { view ->
            view.background = substanceButtonBg(view.resources, menuController.brandGradient)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_event_substance_layout
    }
}
