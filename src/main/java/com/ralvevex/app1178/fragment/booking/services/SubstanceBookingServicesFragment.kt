/*
 * Lists the booking services of one category and, when a tapped service has additional services,
 * opens a panel fragment so the user can pick extras before going on to the booking calendar. The
 * panel talks back through the three listener interfaces this fragment implements. Next-button
 * clicks send the selected service id and extra ids to navigation. Extra-item clicks toggle
 * entries in the presenter. Collapsing the panel resets the presenter's selection and the list
 * highlight.
 */
package com.ralvevex.app1178.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.recycler.adapter.booking.service.SubstanceBookingServiceAdapter
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingServicesFragment : BaseBookingServicesFragment(),
        SubstanceBookingAdditionalServicesPanelFragment.OnBookingServiceNextButtonClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnAdditionalServiceItemClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnPanelCollapsedListener {

    companion object {

        /**
         * Category id and name go into the arguments bundle, which Android keeps when it recreates
         * the fragment, rather than into constructor parameters.
         */
        fun newInstance(categoryId: Int, categoryName: String): SubstanceBookingServicesFragment {
            val instance = SubstanceBookingServicesFragment()

            val args = Bundle()
            args.putInt("EXTRA_CATEGORY_ID", categoryId)
            args.putString("EXTRA_CATEGORY_NAME", categoryName)
            instance.arguments = args

            return instance
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    /**
     * Assigned only in onViewCreated, so any service click that reaches the panel before that
     * point would throw.
     */
    private lateinit var additionalServicePanelFragment: SubstanceBookingAdditionalServicesPanelFragment

    override fun getLayoutRes() = R.layout.fragment_booking_service_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        // A fresh panel is built each time the view is created, with this fragment registered as
        // all three of its listeners.
        additionalServicePanelFragment = SubstanceBookingAdditionalServicesPanelFragment.newInstance()
        additionalServicePanelFragment.setOnNextButtonClickListener(this)
        additionalServicePanelFragment.setOnAdditionalServiceClickListener(this)
        additionalServicePanelFragment.setOnPanelCollapsedListener(this)
    }

    override fun recyclerAdapter() = SubstanceBookingServiceAdapter(menuController, onBookingServiceItemClick)

    /**
     * Clears previously chosen extras, then shows and fills the panel only when it is not already
     * added, so a second tap while it is open neither shows it twice nor replaces its content; the
     * base handler always runs last.
     */
    override val onBookingServiceItemClick: (bookingService: BookingService, position: Int) -> Unit = { bookingService: BookingService, position: Int ->
        if (bookingService.additionalServices.isNotEmpty()) {
            presenter.clearAdditionalServices()
            if (!additionalServicePanelFragment.isAdded) {
                additionalServicePanelFragment.show(menuController.activity.supportFragmentManager, SubstanceBookingAdditionalServicesPanelFragment.TAG)
                additionalServicePanelFragment.setAdditions(bookingService.additionalServices, bookingService.title, bookingService.description)
            }
        }
        super.onBookingServiceItemClick.invoke(bookingService, position)
    }

    override fun onBookingServiceNextButtonClicked(categoryName: String, description: String) {
        val serviceId = presenter.serviceId
        // The service id and a copy of the extra ids are read before the panel is dismissed, so
        // navigation gets the selection as it stood when Next was pressed.
        val additionalServiceIds = ArrayList(presenter.additionalServiceIds)
        additionalServicePanelFragment.dismiss()
        menuController.navigationController
                .goBookingCalendar(serviceId, categoryName, description, additionalServiceIds)
    }

    override fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) = presenter.additionalServiceItemClick(additionalServiceId, isAdd)

    override fun onPanelCollapsed() {
        Timber.d("onPanelCollapsed")

        presenter.apply {
            clearAdditionalServices()
            // A serviceId of -1 marks that no service is selected; unSelectAll then clears the
            // list highlight so the list matches the presenter.
            serviceId = -1
        }
        recyclerAdapter.unSelectAll()
    }

    /**
     * The title goes to the custom toolbar layout instead of the base toolbar.
     */
    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }
}
