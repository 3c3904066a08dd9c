/*
 * Shows an event feed post in the blueberry style, with its own layout and placeholder drawable
 * and a details button styled from the brand colour. It adds time and place text views. init looks
 * these up, and bindModel later fills them from the event's start date and location address, so
 * init must run before any bind.
 */
package com.ralvevex.app1178.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.getDefaultDate
import com.ralvevex.app1178.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app1178.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app1178.view.feed.BaseFeedEventView

class BlueberryFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedEventView(context, attrs, defStyleAttr) {

    @DrawableRes
    override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder
    
    private lateinit var timeView: TextView
    private lateinit var placeView: TextView
    
    override fun getLayoutId(): Int {
        return R.layout.feed_event_blueberry_layout
    }
    
    override fun init() {
        super.init()
        timeView = findViewById(R.id.time)
        placeView = findViewById(R.id.place)
    }
    
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Force-unwrapped: a feed model without an event model throws here, after the base binding
        // has already run.
        val eventModel = model.eventModel!!
        timeView.text = getDefaultDate(eventModel.startDate)
        placeView.text = eventModel.location.address
    }
    
    override fun initDetailsButton() {
        val themeColor = menuController.brandColor
        detailsButton.background = blueberryBorderedButtonBg(detailsButton.resources, themeColor)
        val buttonTextColor = borderedButtonTextColor(themeColor)
        detailsButton.setTextColor(buttonTextColor)
    }
    
}
