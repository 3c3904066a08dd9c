/*
 * Base for holders that show one additional service. It gives subclasses shared formatting helpers
 * that take the currency from menuController and the context from root.
 */
package com.ralvevex.app1178.recycler.holder.booking.service.additionalservice

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.AdditionalService
import com.ralvevex.app1178.model.shop.productdetails.price.Price
import com.ralvevex.app1178.util.getBookingServiceDuration
import com.ralvevex.app1178.util.getBookingServiceFormattedPrice

abstract class BaseAdditionalServiceViewHolder(
        protected val root: View,
        protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    /**
     * isSelected comes from the caller, and each subclass chooses how to show it.
     */
    abstract fun bind(additionalService: AdditionalService, isSelected: Boolean)

    /**
     * Formats the price list in the menu's currency through the shared booking-service formatter.
     */
    protected fun getFormattedPrice(prices: List<Price>): String =
            getBookingServiceFormattedPrice(menuController.currency, prices)

    /**
     * Turns a numeric duration into display text using the root view's context.
     */
    protected fun getFormattedDuration(duration: Int): String =
            getBookingServiceDuration(root.context, duration)
}
