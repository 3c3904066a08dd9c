/*
 * Keeps the add-on selections for one booking service and formats its price and duration through
 * util helpers that take the menu controller's currency and activity.
 */
package com.ralvevex.app1178.fragment.booking.additionalservices

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.model.shop.productdetails.price.Price
import com.ralvevex.app1178.util.getBookingServiceDuration
import com.ralvevex.app1178.util.getBookingServiceFormattedPrice

class BookingAdditionalServicesPresenter(
    private val menuController: MenuController,
    private val bookingService: BookingService
) : BookingAdditionalServicesContract.Presenter() {

    override val serviceId = bookingService.id

    override val additionalServiceIds = mutableListOf<Int>()

    override fun getFormattedPrice(prices: List<Price>): String =
            getBookingServiceFormattedPrice(menuController.currency, prices)

    override fun getFormattedDuration(duration: Int): String =
            getBookingServiceDuration(menuController.activity, duration)

    /**
     * Adding appends the id even if it is already present, and removing drops only the first
     * match, so adding id 5 twice and then removing it once leaves one 5 in the list.
     */
    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            additionalServiceIds.add(additionalServiceId)
        } else additionalServiceIds.remove(additionalServiceId)
    }
}
