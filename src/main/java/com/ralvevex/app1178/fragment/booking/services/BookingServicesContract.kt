/*
 * Defines the view and presenter roles of the booking services screen. The view receives load
 * results, and the presenter holds the selected service and its chosen add-ons between calls.
 */
package com.ralvevex.app1178.fragment.booking.services

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.booking.bookingservice.BookingService

interface BookingServicesContract {

    /**
     * Extends OnRefreshListener so the fragment can register itself as the swipe listener.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>)
        fun onRequestBookingServicesError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract val additionalServiceIds: List<Int>
        /**
         * Writable so the view can record the selection made in the list.
         */
        abstract var serviceId: Int

        abstract fun requestBookingServices()
        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
        abstract fun clearAdditionalServices()
        abstract fun serverTitle(): String?
    }

}
