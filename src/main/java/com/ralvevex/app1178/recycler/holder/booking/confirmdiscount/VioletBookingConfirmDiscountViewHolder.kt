/*
 * Shows one discount line for a booking service: its title and the amount saved in the menu
 * controller's currency. The amount is the service's listed price minus the price from
 * calculateFinalPrices, with each price picked by currency id.
 */
package com.ralvevex.app1178.recycler.holder.booking.confirmdiscount

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app1178.util.extension.android.view

class VioletBookingConfirmDiscountViewHolder(itemView: View, private val menuController: MenuController)
    : RecyclerView.ViewHolder(itemView) {

    protected val nameView: TextView by view(R.id.name)
    protected val discountView: TextView by view(R.id.discount)

    fun bind(bookingService: BookingService) {
        nameView.text = bookingService.getTitle()
        val currency = menuController.currency
        // first throws NoSuchElementException when no price matches the current currency id. Every
        // service bound here therefore needs a price in that currency, both in getPrices and in
        // the discounted list.
        val initialPrice = bookingService.getPrices().first { it.getCurrencyId() == currency.id }.getValue()
        val finalPrice = calculateFinalPrices(bookingService).first { it.getCurrencyId() == currency.id }.getValue()
        // The text is a dash and a space, then the native symbol, then the difference in its
        // default string form with no space before it; for example, 1000 minus 800 appends 200.
        discountView.text = "- ".plus(currency.symbolNative).plus(initialPrice.minus(finalPrice))
    }
}
