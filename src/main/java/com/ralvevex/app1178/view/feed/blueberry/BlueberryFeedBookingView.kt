/*
 * Shows a booking feed post in the blueberry style, with its own layout resource. The book-now
 * button gets a bordered background and a text colour, both derived from the brand colour. The
 * service duration is shown with the formatted price appended, in one text view. That text view is
 * a lateinit field assigned in init, so setPriceDurationValues throws if it runs before init.
 */
package com.ralvevex.app1178.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.NewsPostBooking
import com.ralvevex.app1178.util.getBookingServiceDuration
import com.ralvevex.app1178.util.getBookingServiceFormattedPrice
import com.ralvevex.app1178.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app1178.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app1178.view.feed.BaseFeedBookingView

class BlueberryFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var serviceDurationMoneyView: TextView
    
    override fun getLayoutId(): Int {
        return R.layout.feed_booking_blueberry_layout
    }
    
    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }
    
    override fun initBookNowButton() {
        val themeColor = menuController.brandColor
        bookNowView.background = blueberryBorderedButtonBg(bookNowView.resources, themeColor)
        val buttonTextColor = borderedButtonTextColor(themeColor)
        bookNowView.setTextColor(buttonTextColor)
    }
    
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        val context = context
        // Both duration and prices are force-unwrapped, so a model missing either throws
        // NullPointerException here.
        var durationText = getBookingServiceDuration(context, bookingModel.duration!!)
        
        var priceText = ""
        if (!bookingModel.prices!!.isEmpty()) {
            priceText = getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices)
        }
        
        // If the duration helper returns "30 min" and the price helper "$20", the text becomes "30
        // min/$20". With no prices, or a price that formats to empty, only "30 min" shows, with no
        // trailing slash.
        if (!priceText.isEmpty()) {
            durationText += "/${priceText}"
        }
        
        serviceDurationMoneyView.text = durationText
    }
    
}
