/*
 * Shared base for booking-service rows. bind stores the service and fills the title, the optional
 * image and the discount labels. Subclasses then read formattedPrice and formattedDuration, which
 * work from that stored service. Both getters need bind to have run first, because reading the
 * lateinit service earlier throws. Prices are shown in MenuController's current currency.
 */
package com.ralvevex.app1178.recycler.holder.booking.service

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.model.booking.bookingservice.calculateDiscountPercent
import com.ralvevex.app1178.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app1178.model.booking.bookingservice.isDiscounted
import com.ralvevex.app1178.util.getBookingServiceDuration
import com.ralvevex.app1178.util.getBookingServiceFormattedPrice
import com.ralvevex.app1178.util.extension.android.setVisible

import java.math.RoundingMode
import java.text.DecimalFormat

abstract class BaseBookingServiceViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val root: View = root
    private lateinit var bookingService: BookingService
    protected val titleTv: TextView = root.findViewById(R.id.booking_service_title)
    protected val imageIv: ImageView = root.findViewById(R.id.booking_service_image)
    private val discountPercentTv: TextView = root.findViewById(R.id.discountPercentLabel)
    /**
     * The strikethrough flag is set once, at construction, so every old price this holder shows is
     * crossed out.
     */
    private val oldPriceTv: TextView = root.findViewById<TextView>(R.id.oldPriceTextView).apply {
        this.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    @CallSuper
    open fun bind(bookingService: BookingService, isSelected: Boolean) {
        this.bookingService = bookingService
        titleTv.text = bookingService.title

        // A null image and an empty image string both hide the image view and skip the download.
        val isImageExists = !bookingService.image.isNullOrEmpty()
        imageIv.setVisible(isImageExists)
        if (isImageExists) {
            menuController.imageDownloader.downloadArtyGeekImage(imageIv, bookingService.image)
        }

        val showDiscountLabels = isDiscounted(bookingService)
        discountPercentTv.setVisible(showDiscountLabels)
        oldPriceTv.setVisible(showDiscountLabels)
        if (showDiscountLabels) {
            // calculateDiscountPercent gives values indexed by currency id, and this picks the
            // entry for the current currency.
            val discountPercentValue = calculateDiscountPercent(bookingService)[menuController.currency.id]
            // With pattern 0 and HALF_UP rounding, a discount of 12.5 shows as -13% and 12.4 as
            // -12%.
            discountPercentTv.text = "-${PERCENT_FORMAT.format(discountPercentValue)}%"

            // The old price shows the undiscounted prices, while formattedPrice uses
            // calculateFinalPrices.
            oldPriceTv.text = getBookingServiceFormattedPrice(menuController.currency, bookingService.prices)
        }
    }

    protected val formattedPrice: String get() = getBookingServiceFormattedPrice(menuController.currency,
            calculateFinalPrices(bookingService))

    protected val formattedDuration: String get() = getBookingServiceDuration(root.context, bookingService.duration)

    companion object {
        private val PERCENT_FORMAT = DecimalFormat("0")

        init {
            PERCENT_FORMAT.roundingMode = RoundingMode.HALF_UP
        }
    }
}
