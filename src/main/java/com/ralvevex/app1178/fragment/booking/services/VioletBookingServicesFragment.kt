/*
 * Lists the booking services of one category in the violet style, with no panel. A tapped service
 * first gets the base handling, and if it has additional services the user is sent to a separate
 * screen for them. The toolbar and status bar are styled once the view exists.
 */
package com.ralvevex.app1178.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.recycler.adapter.booking.service.VioletBookingServiceAdapter
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.view

import timber.log.Timber

class VioletBookingServicesFragment : BaseBookingServicesFragment() {

    companion object {

        /**
         * Uses the same argument keys as the other booking services fragment, so both can be read
         * the same way.
         */
        fun newInstance(categoryId: Int, categoryName: String): VioletBookingServicesFragment {
            val instance = VioletBookingServicesFragment()

            val args = Bundle()
            args.putInt("EXTRA_CATEGORY_ID", categoryId)
            args.putString("EXTRA_CATEGORY_NAME", categoryName)
            instance.arguments = args

            return instance
        }
    }

    private val statusBar: View by view(R.id.status_bar)

    override fun getLayoutRes() = R.layout.fragment_booking_service_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun recyclerAdapter() = VioletBookingServiceAdapter(menuController, onBookingServiceItemClick)

    /**
     * The base handler runs first; only services with a non-empty additional-services list go on
     * to navigation, which receives the whole BookingService.
     */
    override val onBookingServiceItemClick: (bookingService: BookingService, position: Int) -> Unit = { bookingService: BookingService, position: Int ->
        super.onBookingServiceItemClick.invoke(bookingService, position)
        if (bookingService.additionalServices.isNotEmpty()) {
            menuController.navigationController
                    .goBookingAdditionalServices(bookingService)
        }
    }

    /**
     * Unlike the substance variant, the title is set on the base toolbar itself.
     */
    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }
}
