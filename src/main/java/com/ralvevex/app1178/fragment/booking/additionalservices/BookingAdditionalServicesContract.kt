/*
 * Declares the contract for the booking additional-services screen. The view only reports whether
 * the drawer is available. The presenter exposes the chosen service id, the list of picked add-on
 * ids, and price and duration formatting.
 */
package com.ralvevex.app1178.fragment.booking.additionalservices

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.shop.productdetails.price.Price

interface BookingAdditionalServicesContract {

    interface View : OnDrawerOptionEnabled

    abstract class Presenter : BasePresenter() {

        abstract val serviceId: Int

        abstract val additionalServiceIds: List<Int>

        abstract fun getFormattedPrice(prices: List<Price>): String

        abstract fun getFormattedDuration(duration: Int): String

        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }
}
