/*
 * Violet booking post: one line shows the duration and price, and the book button gets a filled
 * rounded background in the menu's brand colour with white text.
 */
package com.ralvevex.app1178.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.graphics.Color
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.NewsPostBooking
import com.ralvevex.app1178.util.getBookingServiceDuration
import com.ralvevex.app1178.util.getBookingServiceFormattedPrice
import com.ralvevex.app1178.util.stylefactory.filledRoundedButtonBg
import com.ralvevex.app1178.view.feed.BaseFeedBookingView

class VioletFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    /**
     * Shows "duration/price", or the duration alone when there is no price.
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // Duration and prices must be non-null, or the !! throws. An empty price list leaves the
        // price empty.
        val duration = getBookingServiceDuration(context, bookingModel.duration!!)
        val price = if (bookingModel.prices!!.isNotEmpty()) getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices) else ""
        // For example, duration "45 min" and price "€30" give "45 min/€30", and an empty price
        // gives "45 min".
        serviceDurationMoneyView.text = if (price.isEmpty()) duration else "$duration/$price"
    }

    override fun initBookNowButton() {
        // Reads menuController, so it must be set before this runs.
        bookNowView.background = filledRoundedButtonBg(bookNowView.resources, menuController.brandColor)
        bookNowView.setTextColor(Color.WHITE)
    }

    override fun getLayoutId(): Int = R.layout.feed_booking_violet_layout
}
