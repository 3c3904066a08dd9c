/*
 * Builds the substance-styled booking calendar screen on top of the time-selectable base.
 * newInstance stores the service id, category name, description and additional service ids in the
 * fragment arguments. The staff and date adapters are built from the click lambdas inherited from
 * the base class. initTimesRecycler sets up a horizontal time list and assigns the
 * bookingTimesAdapter that the base class relies on.
 */
package com.ralvevex.app1178.fragment.booking.calendar.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app1178.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.app1178.recycler.adapter.booking.staff.SubstanceBookingStaffAdapter
import com.ralvevex.app1178.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.app1178.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout
import java.util.ArrayList
import timber.log.Timber

class SubstanceBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(),
        BookingCalendarContract.SubstanceView {

    companion object {
        val TAG: String = SubstanceBookingCalendarFragment::class.java.simpleName
        private const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
        private const val EXTRA_SERVICE_CATEGORY_NAME = "EXTRA_SERVICE_CATEGORY_NAME"
        private const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"
        private const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"
        fun newInstance(serviceId: Int, categoryName: String, description: String,
                        additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
            val frag = SubstanceBookingCalendarFragment()
            val bundle = Bundle()
            bundle.putInt(EXTRA_SERVICE_ID, serviceId)
            bundle.putString(EXTRA_SERVICE_CATEGORY_NAME, categoryName)
            bundle.putString(EXTRA_DESCRIPTION, description)
            // Bundle.putIntegerArrayList needs an ArrayList, so the incoming List is copied into
            // one.
            bundle.putIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS, ArrayList(additionalServiceIds))
            frag.arguments = bundle
            return frag
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_calendar_substance

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val labelStaff by view<TextView>(R.id.label_staff)

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // This runs after super.onViewCreated, so the toolbar and the substance toolbar views are
        // already bound.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) = substanceToolbar.setTitle(title)

    override fun getStaffAdapter(): SubstanceBookingStaffAdapter {
        return SubstanceBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override fun getDatesAdapter(): SubstanceBookingDateAdapter {
        return SubstanceBookingDateAdapter(onBookingDateClick)
    }

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff label shows only when there are no additional services. For example,
        // emptyList() makes it visible, and listOf(5) hides it.
        labelStaff.setVisible(additionalServiceIds.isEmpty())
    }

    override fun initTimesRecycler() {
        timesRv.apply {
            setHasFixedSize(true)
            // Both the date and time lists use the same spacing decoration, so their items line up
            // with the same gaps.
            addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

            // This assigns the base class's lateinit field before the RecyclerView gets the same
            // adapter, which makes it ready for setFreeTimes and for time selection.
            bookingTimesAdapter = SubstanceBookingTimeAdapter(menuController, onBookingTimeClick)
            adapter = bookingTimesAdapter
        }
    }
}
