/*
 * Shared binding for the main-style confirmation rows. After the base class sets the time, it
 * writes the title with a formatted duration, the date and the final price in the current
 * currency. It shows the undiscounted price with a strike-through only when the service is
 * discounted.
 */
package com.ralvevex.app1178.recycler.holder.booking.confirmservice

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app1178.model.booking.bookingservice.isDiscounted
import com.ralvevex.app1178.util.getBookingComfirmServiceDate
import com.ralvevex.app1178.util.getBookingServiceDuration
import com.ralvevex.app1178.util.getBookingServiceFormattedPrice
import com.ralvevex.app1178.util.extension.currentCurrency
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class MainStylesBookingConfirmServiceViewHolder(
        root: View,
        menuController: MenuController)
    : BaseBookingConfirmServiceViewHolder(root, menuController) {

    private val oldPrice: TextView by view(R.id.old_price)

    init {
        // The strike-through is applied once at construction rather than in bind, so it lasts
        // through recycling; the OR keeps the view's other paint flags.
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        // Runs first so the base class fills the time view before the remaining fields are
        // written.
        super.bind(service, startDate)

        val context = root.context
        val duration = getBookingServiceDuration(context, service.getDuration())
        // The title and the duration text are joined by a comma and a space.
        nameView.text = service.getTitle() + ", " + duration
        dateView.text = getBookingComfirmServiceDate(startDate)
        priceView.text = getBookingServiceFormattedPrice(menuController.currentCurrency(), calculateFinalPrices(service))

        oldPrice.setVisible(service.isDiscounted)
        // The old price text is set even while the view is hidden, so it always holds the current
        // service's listed prices.
        oldPrice.text = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.getPrices())
    }
}
