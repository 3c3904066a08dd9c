/*
 * Variant of the booking services screen that supplies its own layout and styles the toolbar and
 * status bar after the base setup. It also builds a BlueberryBookingServiceAdapter whose callbacks
 * pass selection and add-on changes to the presenter.
 */
package com.ralvevex.app1178.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.recycler.adapter.booking.service.BlueberryBookingServiceAdapter
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.view

import timber.log.Timber

class BlueberryBookingServicesFragment : BaseBookingServicesFragment() {

    companion object {
        /**
         * Puts the category id and name under the keys the base onViewCreated reads.
         */
        fun newInstance(categoryId: Int, categoryName: String): BlueberryBookingServicesFragment {
            return BlueberryBookingServicesFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_CATEGORY_ID, categoryId)
                    putString(EXTRA_CATEGORY_NAME, categoryName)
                }
            }
        }
    }

    override fun getLayoutRes() = R.layout.fragment_booking_service_blueberry

    private val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // Runs after super, so toolbar and menuController are already available.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * The last callback opens the calendar for the service stored in presenter.serviceId, not
     * necessarily the one passed in, along with the add-on ids the presenter has collected. Only
     * the title and description come from the argument.
     */
    override fun recyclerAdapter() = BlueberryBookingServiceAdapter(
            menuController,
            onBookingServiceItemClick,
            presenter::additionalServiceItemClick,
            { bookingService: BookingService ->
                menuController.navigationController
                        .goBookingCalendar(
                                presenter.serviceId,
                                bookingService.title,
                                bookingService.description,
                                presenter.additionalServiceIds
                        )
            }
    )

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

}
