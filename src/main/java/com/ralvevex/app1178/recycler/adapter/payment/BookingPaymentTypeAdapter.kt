/*
 * Payment-type adapter for bookings. Selection and click reporting come from
 * BasePaymentTypeAdapter, and menuController.bookingTemplate creates each row holder.
 */
package com.ralvevex.app1178.recycler.adapter.payment

import android.view.ViewGroup
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.holder.payment.BasePaymentTypeViewHolder

class BookingPaymentTypeAdapter(
    menuController: MenuController,
    onPaymentTypeClickListener: (paymentTypeInt: Int) -> Unit
) : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    /**
     * Every view type gets the same holder kind, because only the template decides it.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.bookingTemplate.getPaymentTypeViewHolder(viewGroup, menuController)
    }
}
