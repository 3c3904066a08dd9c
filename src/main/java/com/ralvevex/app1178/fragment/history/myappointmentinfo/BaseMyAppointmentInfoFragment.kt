/*
 * Shows the details of one appointment, loaded by id, and lets the user decline it. onViewCreated
 * reads the id from the arguments, sets up the toolbar, the two lists and the decline button, then
 * creates the presenter and asks it for the appointment. The presenter answers through
 * onAppointmentReceived, which flips to the content page and fills the views via initContent, or
 * through showErrorToast. Declining goes from a confirmation dialog to
 * presenter.requestDeclineBooking, then to onAppointmentDeclined, which removes the event from the
 * device calendar before leaving the screen. Subclasses supply the layout, the divider drawable,
 * the deposit and discount texts and the toolbar setup.
 */
package com.ralvevex.app1178.fragment.history.myappointmentinfo

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.model.history.appointment.AppointmentService
import com.ralvevex.app1178.model.history.appointment.AppointmentStaff
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentStatus
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app1178.recycler.adapter.profile.MyBookingServiceAdapter
import com.ralvevex.app1178.recycler.adapter.profile.MyBookingStaffAdapter
import com.ralvevex.app1178.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app1178.util.CalendarHelper
import com.ralvevex.app1178.util.getDefaultDate
import com.ralvevex.app1178.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.showInfoToast
import com.ralvevex.app1178.util.extension.android.showSuccessToast
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.msToHours
import com.ralvevex.app1178.util.toast.showErrorToast
import timber.log.Timber

abstract class BaseMyAppointmentInfoFragment : BaseFragment(), BaseMyAppointmentInfoContract.View {

    /**
     * Assigned in onAttach by casting the host context, so the hosting activity must implement
     * MenuController or attaching throws ClassCastException.
     */
    protected lateinit var menuController: MenuController
    /**
     * Created only in onViewCreated, so calling getPresenter before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: BaseMyAppointmentInfoContract.Presenter
    override fun getPresenter(): BaseMyAppointmentInfoContract.Presenter {
        return presenter
    }

    /**
     * The flipper keeps the layout's first child until a response or an error arrives, and both
     * then switch it to CONTENT_CHILD.
     */
    private val viewFlipper by view<ViewFlipper>(R.id.view_flipper)
    protected val toolbar by view<Toolbar>(R.id.myappointmentinfo_toolbar)
    private val appointmentIdTv by view<TextView>(R.id.appointment_id)
    private val appointmentDateTv by view<TextView>(R.id.appointment_date)
    private val depositAmountTv by view<TextView>(R.id.deposit_amount)
    private val discountAmountTv by view<TextView>(R.id.discount_amount)
    private val declineBookingBtn by view<Button>(R.id.decline_booking_button)
    private val serviceRv by view<RecyclerView>(R.id.service_recycler)
    private val staffRv by view<RecyclerView>(R.id.staff_recycler)

    private lateinit var recyclerAdapterService: MyBookingServiceAdapter
    private lateinit var recyclerAdapterStaff: MyBookingStaffAdapter
    private lateinit var calendarHelper: CalendarHelper

    @LayoutRes
    abstract fun getLayoutId(): Int

    @DrawableRes
    protected abstract fun getDrawableDividerId(): Int

    protected abstract fun getDepositAmountText(): String

    protected abstract fun getDiscountAmountText(): String

    protected abstract fun initToolbar()

    /**
     * Set only in initContent, yet the decline click handler, the dialog and onAppointmentDeclined
     * all read it, so they depend on the appointment having been received first.
     */
    protected lateinit var appointment: AppointmentModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The fragment must be created with getArgumentsBundle; missing arguments throw a
        // NullPointerException, and a missing key reads as 0.
        val appointmentId: Int = arguments!!.getInt(APPOINTMENT_ID_EXTRA)
        // The helper is given this fragment so that calendar permission results come back through
        // onRequestPermissionsResult below.
        calendarHelper = CalendarHelper(this)
        initToolbar()
        setToolbarTitle()
        initRecyclers()
        initDeclineButton()
        // The presenter is created after the adapters and button are ready, so a quick callback
        // into onAppointmentReceived finds everything initialised.
        presenter = BaseMyAppointmentInfoPresenter(this@BaseMyAppointmentInfoFragment, menuController)
        presenter.requestAppointmentInfo(appointmentId)
    }

    private fun setToolbarTitle() {
        toolbar.setTitle(R.string.APPOINTMENTS)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    private fun initRecyclers() {
        serviceRv.apply {
            layoutManager = LinearLayoutManager(context)
            // Each list gets its own decorator instance built from the subclass's divider
            // drawable.
            addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, getDrawableDividerId())))
            recyclerAdapterService = MyBookingServiceAdapter(menuController)
            adapter = recyclerAdapterService
        }

        staffRv.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, getDrawableDividerId())))
            recyclerAdapterStaff = MyBookingStaffAdapter(menuController)
            adapter = recyclerAdapterStaff
        }
    }

    private fun initDeclineButton() {
        val mainTemplate = menuController.mainTemplate
        mainTemplate.initButton(declineBookingBtn, menuController)
        declineBookingBtn.setOnClickListener {
            // isAbleToCancel picks the path: the confirmation dialog when the appointment can
            // still be cancelled, otherwise a toast naming the cancellation window.
            if (appointment.isAbleToCancel()) {
                showWouldLikeToDeclineDialog()
            } else {
                showCantDeclineToast()
            }
        }
    }

    /**
     * Overrides must call super, because this sets appointment and fills the shared views; the
     * deposit and discount getters run after appointment is assigned, so subclasses may read it
     * there.
     */
    @CallSuper
    protected open fun initContent(response: AppointmentModel) {
        appointment = response
        appointmentIdTv.text = getString(R.string.ORDER_ID_WITH_NUMBER, response.bookingId.toString())
        appointmentDateTv.text = getString(R.string.ORDER_DATE_WITH_TEXT, getDefaultDate(response.bookingDate))
        initRecyclerServices(response.appointmentServices)
        initRecyclerStaff(response.appointmentStaffs)

        depositAmountTv.text = getDepositAmountText()
        discountAmountTv.text = getDiscountAmountText()
        // The decline button is visible only while the status is BOOKED and hidden for every other
        // status.
        declineBookingBtn.setVisible(response.status == AppointmentStatus.BOOKED)
    }

    private fun initRecyclerServices(appointmentServices: List<AppointmentService>) {
        recyclerAdapterService.setModelList(appointmentServices)
    }

    private fun initRecyclerStaff(appointmentStaffs: List<AppointmentStaff>?) {
        // A null or empty staff list hides the whole staff section instead of showing an empty
        // list.
        if (appointmentStaffs.isNullOrEmpty()) {
            staffRv.setVisible(false)
        } else {
            staffRv.setVisible(true)
            recyclerAdapterStaff.setModelList(appointmentStaffs)
        }
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        // Errors also switch to the content page so the screen does not stay on its first page.
        viewFlipper.displayedChild = CONTENT_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        // The lambda runs once the calendar helper has finished its deletion; it marks the locally
        // held appointment as cancelled (not the parameter) and then leaves the screen.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel, {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
            appointment.setStatusCancelled()
            activity!!.onBackPressed()
        })
    }

    override fun onAppointmentReceived(response: AppointmentModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(response)
    }

    private fun showWouldLikeToDeclineDialog() {
        Timber.d("showWouldLikeToDeclineDialog")
        ConfirmationDialogBuilder(context!!, menuController)
            .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
            .setNegativeButton(R.string.CANCEL, Dialog::dismiss)
            .setPositiveButton(R.string.DECLINE, {
                // The dialog is dismissed before the decline request starts, so it does not stay
                // on screen while the request is pending.
                it.dismiss()
                presenter.requestDeclineBooking(appointment)
            })
            .show()
    }

    private fun showCantDeclineToast() {
        // The configured cancellation window is stored in milliseconds and converted to hours for
        // the placeholder in the toast text.
        val hours = msToHours(menuController.appConfigStorage.getAppSettings().bookingCancellationTimeMs)
        showInfoToast(getString(R.string.CANT_DECLINE_BEFORE_TIME, hours))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so the calendar helper can continue a deletion that was waiting for
        // permission.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    companion object {
        val TAG: String = BaseMyAppointmentInfoFragment::class.java.simpleName
        /**
         * The same key is written by getArgumentsBundle and read in onViewCreated, so they must
         * stay paired.
         */
        private val APPOINTMENT_ID_EXTRA = "APPOINTMENT_ID_EXTRA"
        // Index of the content page in the view flipper
        private val CONTENT_CHILD = 1

        /**
         * Callers attach this bundle as the fragment's arguments; it is the only place
         * APPOINTMENT_ID_EXTRA is written.
         */
        fun getArgumentsBundle(appointmentId: Int): Bundle {
            return Bundle().apply { putInt(APPOINTMENT_ID_EXTRA, appointmentId) }
        }
    }
}
