/*
 * Violet-style confirmation row. On top of the base time range, it shows the plain title and a
 * date in dot format. It puts the duration and the final price together in the price view.
 */
package com.ralvevex.app1178.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app1178.util.getBookingServiceDuration
import com.ralvevex.app1178.util.getBookingServiceFormattedPrice
import com.ralvevex.app1178.util.getDotDate
import com.ralvevex.app1178.util.extension.currentCurrency

import org.joda.time.LocalDateTime

class VioletBookingConfirmServiceViewHolder(root: View, menuController: MenuController)
    : BaseBookingConfirmServiceViewHolder(root, menuController) {

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)
        nameView.text = service.getTitle()
        dateView.text = getDotDate(startDate)
        val duration = getBookingServiceDuration(root.context, service.getDuration())
        val price = getBookingServiceFormattedPrice(menuController.currentCurrency(), calculateFinalPrices(service))
        // If the formatted price comes back empty, only the duration is shown; otherwise duration
        // and price are joined by a slash, as in "duration/price".
        priceView.text = if (price.isNotEmpty()) {
            "$duration/$price"
        } else {
            duration
        }
    }
}
