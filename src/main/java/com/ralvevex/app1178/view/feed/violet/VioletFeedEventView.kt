/*
 * Violet event post: adds a line with the event's start date and address, uses the violet large
 * placeholder, and styles the details button in the menu's brand colour with white text.
 */
package com.ralvevex.app1178.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.graphics.Color
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.getDefaultDate
import com.ralvevex.app1178.util.stylefactory.filledRoundedButtonBg
import com.ralvevex.app1178.view.feed.BaseFeedEventView

class VioletFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var timePlaceView: TextView

    override fun init() {
        super.init()
        timePlaceView = findViewById(R.id.event_time_place)
    }

    override fun getPlaceholderId(): Int = R.drawable.ic_violet_big_placeholder

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Throws if the post has no event model. The line reads "date, address", with the date
        // formatted by getDefaultDate.
        model.eventModel!!.let { event ->
            timePlaceView.text = "${getDefaultDate(event.startDate)}, ${event.location.address}"
        }
    }

    override fun initDetailsButton() {
        // Reads menuController, which must be set first.
        detailsButton.background = filledRoundedButtonBg(detailsButton.resources, menuController.brandColor)
        detailsButton.setTextColor(Color.WHITE)
    }

    override fun getLayoutId(): Int = R.layout.feed_event_violet_layout
}
