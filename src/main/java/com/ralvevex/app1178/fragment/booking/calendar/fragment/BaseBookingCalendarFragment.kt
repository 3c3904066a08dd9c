/*
 * Runs a booking calendar screen whose staff, dates and times lists sit inside a swipe-to-refresh
 * area and a view flipper, driven by a presenter that the subclass builds. In onViewCreated it
 * reads the service id, category name, additional service ids and description from the arguments,
 * creates the presenter, sets up the lists, then asks for the current month and the calendar.
 * Presenter callbacks fill the staff adapter and start the date and free-time fetches, or flip
 * back to the lists and show an error toast. Subclasses supply the layout, presenter, adapters,
 * times list and toolbar title.
 */
package com.ralvevex.app1178.fragment.booking.calendar.fragment

import com.ralvevex.app1178.base.fragment.BasePresenter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app1178.fragment.booking.calendar.presenter.BaseBookingCalendarPresenter
import com.ralvevex.app1178.model.booking.single.FullCalendar
import com.ralvevex.app1178.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app1178.recycler.adapter.booking.date.BaseBookingDateAdapter
import com.ralvevex.app1178.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.app1178.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.ExpandableTextView
import timber.log.Timber

abstract class BaseBookingCalendarFragment : BaseFragment(), BookingCalendarContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseBookingCalendarFragment::class.java.simpleName
        /**
         * Position of the flipper child holding the lists; both success and error callbacks show
         * child 1, so the layout must put that content at this position.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1

        /**
         * Argument keys read in onViewCreated; a missing category name or additional id list
         * throws through the !! checks, while a missing service id reads as 0 from getInt.
         */
        const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
        const val EXTRA_SERVICE_CATEGORY_NAME = "EXTRA_SERVICE_CATEGORY_NAME"
        const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"
        const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"

    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.calendar_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val staffRv: RecyclerView by view(R.id.recycler_staff)
    protected val datesRv: RecyclerView by view(R.id.recycler_date)
    protected val timesRv: RecyclerView by view(R.id.recycler_time)
    protected val monthTv: TextView by view(R.id.month)
    protected val nextBtn: Button by view(R.id.next_button)
    protected val tvDescription: ExpandableTextView by view(R.id.tvDescription)
    protected val tvDescriptionLabel: TextView by view(R.id.tvLabelDescription)
    /**
     * Set in initStaffRecycler and initDatesRecycler; any use before onViewCreated reaches them
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var bookingStaffAdapter: BaseBookingStaffAdapter
    protected lateinit var bookingDatesAdapter: BaseBookingDateAdapter
    protected lateinit var dateLayoutManager: LinearLayoutManager
    protected lateinit var menuController: MenuController
    /**
     * Assigned in onViewCreated, so getPresenter and every presenter call must come after that
     * point.
     */
    protected lateinit var presenter: BookingCalendarContract.Presenter
    override fun getPresenter(): BasePresenter = presenter
    protected lateinit var categoryName: String

    /**
     * Marks the tapped row selected, then stores the staff id before fetching free times so the
     * fetch uses the new staff; tapping position 2 with id 42 gives selectItem(2) and
     * selectedStaffId = 42.
     */
    protected open val onBookingStaffItemClick: (Int, Int) -> Unit = { staffId, position ->
        Timber.d("onBookingStaffItemClick")

        bookingStaffAdapter.selectItem(position)
        presenter.apply {
            selectedStaffId = staffId
            fetchDefaultFreeTimes()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Taken from the host activity here so it is set before onViewCreated reads brandColor and
        // the next button uses its navigation controller.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Safe to run before the presenter is assigned because the click handler reads presenter
        // only when the button is tapped.
        initListeners()
        val args = arguments!!
        val serviceId = args.getInt(EXTRA_SERVICE_ID)
        categoryName = args.getString(EXTRA_SERVICE_CATEGORY_NAME)!!
        val additionalServiceIds: List<Int> = args.getIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS)!!
        // The subclass builds the presenter from the service id and additional ids; it must exist
        // before the month and calendar requests below.
        presenter = getBookingCalendarPresenter(serviceId, additionalServiceIds)
        initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)

        // A missing description counts as empty, and then both the text and its label are hidden.
        val description = args.getString(EXTRA_DESCRIPTION) ?: ""
        if (description.isEmpty()) {
            tvDescription.visibility = View.GONE
            tvDescriptionLabel.visibility = View.GONE
        } else {
            tvDescription.text = description
        }
        presenter.fetchCurrentMonth()
        initStaffRecycler()
        initDatesRecycler()
        initTimesRecycler()
        refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            setOnRefreshListener(this@BaseBookingCalendarFragment)
        }
        // Requested last so the adapters already exist when the success callbacks write into
        // bookingStaffAdapter.
        presenter.requestCalendar()
    }


    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val defaultCategoryName = getString(R.string.CATEGORY)
        // An empty category name falls back to the CATEGORY string, so a name of "" shows the
        // default title.
        val toolbarCategoryName = categoryName.takeIfNotNullNorEmpty() ?: defaultCategoryName
        setToolbarTitle(toolbarCategoryName)
    }


    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner on pause so a pending refresh does not still show it after the user
        // returns.
        refreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    abstract fun getLayoutRes(): Int

    abstract fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): BaseBookingCalendarPresenter

    abstract fun setToolbarTitle(title: String)

    @CallSuper
    protected open fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        // The staff list shows only when there are no additional services: [] shows it, [5, 7]
        // hides it.
        staffRv.setVisible(additionalServiceIds.isEmpty())
    }

    private fun initStaffRecycler() {
        staffRv.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(BookingSubstanceSpaceItemDecoration(staffRv.context))
        }
        bookingStaffAdapter = getStaffAdapter()
        staffRv.adapter = bookingStaffAdapter
    }

    abstract fun getStaffAdapter(): BaseBookingStaffAdapter

    /**
     * Overrides must call super so dateLayoutManager and bookingDatesAdapter are assigned.
     */
    @CallSuper
    protected open fun initDatesRecycler() {
        datesRv.setHasFixedSize(true)
        dateLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        datesRv.layoutManager = dateLayoutManager
        bookingDatesAdapter = getDatesAdapter()
        datesRv.adapter = bookingDatesAdapter
    }

    @CallSuper
    protected open fun initListeners() {
        nextBtn.setOnClickListener {
            Timber.d("onNextButtonClick")

            // With no selected item a toast asks for a date; otherwise it opens confirmation with
            // the item and the current staff id.
            val selectedCalendarItem = presenter.getSelectedCalendarItem()
            if (selectedCalendarItem != null) {
                menuController.navigationController.goBookingConfirm(selectedCalendarItem, presenter.selectedStaffId)
            } else {
                showErrorToast(context!!, R.string.SELECT_DATE)
            }
        }
    }

    abstract fun getDatesAdapter(): BaseBookingDateAdapter


    abstract fun initTimesRecycler()

    /**
     * Pull-to-refresh reloads the whole calendar; the spinner is cleared in the success or error
     * callback.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestCalendar()
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }


    /**
     * Fills the staff list from the response, then fetches dates and default free times for the
     * selected staff.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        showRecyclerViews()
        bookingStaffAdapter.setBookingStaffs(response.appointment.staffs)
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()
    }

    /**
     * The suggested path leaves the staff adapter untouched and fetches suggested free times
     * instead of default ones.
     */
    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        showRecyclerViews()

        presenter.fetchDates()
        presenter.fetchSuggestedFreeTimes()
    }

    private fun showRecyclerViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
    }

    /**
     * Shows the lists again instead of the loading child and passes both the error id and message
     * on to the toast.
     */
    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")

        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun updateCurrentMonth(month: String) {
        monthTv.text = month
    }
}
