/*
 * Builds a booking calendar screen that puts staff, date and time adapters into a shared
 * time-selectable base and paints the screen in the menu controller's brand color. The subclass
 * supplies the layout, adapters, toolbar title and styling by overriding the base's hooks.
 * newInstance puts the service id, category name, description and extra service ids into the
 * fragment's arguments bundle.
 */
package com.ralvevex.app1178.fragment.booking.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app1178.recycler.adapter.booking.date.VioletBookingDateAdapter
import com.ralvevex.app1178.recycler.adapter.booking.staff.VioletBookingStaffAdapter
import com.ralvevex.app1178.recycler.adapter.booking.time.VioletBookingTimeAdapter
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.view

class VioletBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    private val statusBar: View by view(R.id.status_bar)
    private val backgroundView: View by view(R.id.background_view)
    private val emptyLabel: TextView by view(R.id.empty_label)

    override fun getLayoutRes(): Int = R.layout.fragment_booking_calendar_violet

    override fun getStaffAdapter(): VioletBookingStaffAdapter =
            VioletBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun getDatesAdapter(): VioletBookingDateAdapter =
            VioletBookingDateAdapter(onBookingDateClick)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after the super call, so the toolbar and status bar are styled after the base
        // view setup.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initViews() {
        super.initViews()
        // The arrows are tinted white so they stay visible on the brand-colored background set
        // below.
        arrowLeft.drawable.colorizeDrawable(Color.WHITE)
        arrowRight.drawable.colorizeDrawable(Color.WHITE)
        val brandColor = menuController.brandColor
        backgroundView.setBackgroundColor(brandColor)
        // The dates list and empty label share the background's brand color, so they blend with
        // it.
        datesRv.setBackgroundColor(brandColor)
        emptyLabel.setBackgroundColor(brandColor)
    }

    override fun initTimesRecycler() {
        // Reading the property once into a local means the layout manager and adapter go on the
        // same view instance.
        val timesRv = timesRv
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter is stored in the shared bookingTimesAdapter field before it is attached, so
        // the field and the list hold the same adapter.
        bookingTimesAdapter = VioletBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }

    companion object {

        val TAG: String = VioletBookingCalendarFragment::class.java.simpleName

        private const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"

        fun newInstance(serviceId: Int, categoryName: String, description: String,
                        additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
            val fragment = VioletBookingCalendarFragment()
            val bundle = Bundle()
            // Code that reads these arguments must use exactly these literal keys.
            bundle.putInt("EXTRA_SERVICE_ID", serviceId)
            bundle.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            bundle.putString("EXTRA_DESCRIPTION", description)
            // The list is copied into an ArrayList because putIntegerArrayList accepts only
            // ArrayList.
            bundle.putIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS, ArrayList(additionalServiceIds))
            fragment.arguments = bundle
            return fragment
        }
    }
}
