/*
 * Substance-styled booking card. It writes a service's duration, plus its formatted price when
 * prices exist, into one text line, and paints the Book Now button with the brand gradient. init
 * must run before setPriceDurationValues, because init looks up the combined text view that
 * setPriceDurationValues writes to.
 */
package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.NewsPostBooking
import com.ralvevex.app1178.util.getBookingServiceDuration
import com.ralvevex.app1178.util.getBookingServiceFormattedPrice
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.view.feed.BaseFeedBookingView

class SubstanceFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    /**
     * Builds text shaped like "<duration>/<price>". If the price list is empty, or the formatter
     * returns an empty string, no slash is added and only the duration shows. A null duration or
     * prices throws through !!.
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        var bookingServiceDuration = getBookingServiceDuration(context, bookingModel.duration!!)
        val priceStr = if (bookingModel.prices!!.isNotEmpty()) getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices) else ""
        if (priceStr.isNotEmpty()) {
             bookingServiceDuration += "/$priceStr"
        }

        serviceDurationMoneyView.text = bookingServiceDuration
    }

    /**
     * The background uses the button's own resources and the gradient menuController holds when
     * this runs.
     */
    override fun initBookNowButton() {
        bookNowView.let { view ->
            view.background = substanceButtonBg(view.resources, menuController.brandGradient)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_booking_substance_layout
    }
}
