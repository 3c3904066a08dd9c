/*
 * Adds time selection on top of the base booking calendar fragment, for views that show free times
 * as one flat list. Date, time and staff clicks first update the adapters' selection and then pass
 * the choice to the presenter. Choosing a new date or staff member clears the selected time, while
 * a time click stores its CalendarItem. The arrow buttons reselect the first date before asking
 * the presenter to move. A subclass must assign bookingTimesAdapter before any click or
 * setFreeTimes reaches it.
 */
package com.ralvevex.app1178.fragment.booking.calendar.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app1178.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.recycler.adapter.booking.time.BaseSelectableBookingTimeAdapter
import com.ralvevex.app1178.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import org.joda.time.LocalDateTime
import timber.log.Timber

abstract class BaseTimeSelectableBookingCalendarFragment : BaseBookingCalendarFragment(),
        BookingCalendarContract.SubstanceView {

    protected val arrowLeft by view<ImageView>(R.id.calendar_arrow_left)
    protected val arrowRight by view<ImageView>(R.id.calendar_arrow_right)
    protected val containerRecyclerDates by view<LinearLayout>(R.id.container_recyclers_dates)

    /**
     * The order matters here: the presenter's selected item is cleared before the new position and
     * onBookingDateClicked reach it, so the presenter never handles a date change with the time
     * from the old date still selected.
     */
    protected val onBookingDateClick: (position: Int) -> Unit = { pos ->
        bookingDatesAdapter.selectItem(pos)
        bookingTimesAdapter.unSelectAll()
        presenter.let {
            it.setSelectedCalendarItem(null)
            it.setSelectedDatePosition(pos)
            it.onBookingDateClicked()
        }
    }
    
    protected val onBookingTimeClick: (item: CalendarItem, pos: Int) -> Unit = { item, pos ->
        bookingTimesAdapter.selectItem(pos)
        presenter.setSelectedCalendarItem(item)
    }

    /**
     * This overrides the base lambda but still runs the base version first through super, and then
     * drops any time chosen for the previous staff member.
     */
    override val onBookingStaffItemClick: (staffId: Int, position: Int) -> Unit = { staffId, position ->
        super.onBookingStaffItemClick.invoke(staffId, position)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
    }

    /**
     * The subclass assigns this in initTimesRecycler. Any click, or any setFreeTimes call, that
     * arrives before then throws UninitializedPropertyAccessException.
     */
    protected lateinit var bookingTimesAdapter: BaseSelectableBookingTimeAdapter

    /**
     * Overrides must call super, or the next button loses its brand gradient background.
     */
    @CallSuper
    protected open fun initViews() {
        nextBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): SubstanceBookingCalendarPresenter {
        return SubstanceBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)
    }

    override fun initDatesRecycler() {
        super.initDatesRecycler()
        datesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // This runs after super.onViewCreated, so the views bound with view<> are already
        // available.
        initViews()
    }

    override fun initListeners() {
        super.initListeners()
        arrowLeft.setOnClickListener {
            // The guard skips selecting position 0 when the date list is empty. The presenter is
            // still told about the arrow click either way.
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick(0)
            }
            presenter.onArrowLeftClicked()
        }

        arrowRight.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick(0)
            }
            presenter.onArrowRightClicked()
        }
    }

    override fun setMonthDates(dates: List<LocalDateTime>) {
        // With an empty list the row is hidden and the adapter is left untouched, so it keeps the
        // old dates while they are out of view.
        containerRecyclerDates.setVisible(dates.isNotEmpty())
        if (dates.isNotEmpty()) {
            bookingDatesAdapter.setDates(dates)
            // The list jumps back to the first date, which matches what the arrow handlers select.
            datesRv.scrollToPosition(0)
        }
    }

    override fun setFreeTimes(items: List<CalendarItem>) {
        bookingTimesAdapter.setItems(items)
    }
}
