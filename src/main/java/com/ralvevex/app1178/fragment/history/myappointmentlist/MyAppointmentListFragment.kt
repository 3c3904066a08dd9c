/*
 * Shows the user's appointments page by page and lets each one be declined. Paging runs on two
 * flags: requestAppointments sets isLoading, a page or an error clears it, and each page sets
 * isLast. isNeedToLoadMore lets the base pagination fragment ask for more only when neither flag
 * blocks. Decline requests arrive as DeclineAppointmentEvent on the EventBus, registered in
 * onViewCreated and unregistered in onDestroyView. The fragment checks the cancellation window,
 * asks for confirmation and hands the decline to the presenter.
 */
package com.ralvevex.app1178.fragment.history.myappointmentlist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.BasePaginationListFragment
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app1178.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app1178.recycler.adapter.history.MyAppointmentListAdapter
import com.ralvevex.app1178.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.showInfoToast
import com.ralvevex.app1178.util.extension.android.showSuccessToast
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.msToHours
import com.ralvevex.app1178.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * The profile's appointments tab: the user's bookings, page by page, each declinable while the
 * cancellation time allows.
 */
class MyAppointmentListFragment : BasePaginationListFragment(), MyAppointmentListContract.View {

    private val recycler by view<RecyclerView>(R.id.recycler)

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyAppointmentListContract.Presenter
    private lateinit var recyclerAdapter: MyAppointmentListAdapter

    /**
     * isLast comes from the latest page received; isLoading is true from a request until its page
     * or error arrives.
     */
    private var isLast = false
    private var isLoading = false

    /**
     * Reads menuController, so it must not run before onAttach.
     */
    override fun getLayoutResId() = menuController.mainTemplate.myAppointmentsListFragmentLayoutId

    /**
     * No request is made while a page is in flight or after the last page; for example, isLast
     * false and isLoading true gives false.
     */
    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() = requestAppointments(true)

    override fun getPresenter() = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registered here and unregistered in onDestroyView, so each view registers once; EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this)
        val layoutManager = LinearLayoutManager(context)
        recyclerAdapter = MyAppointmentListAdapter(menuController)
        recycler.layoutManager = layoutManager
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
        // The adapter is in place before the presenter is made and the first request is sent,
        // since the result is written to it.
        presenter = MyAppointmentListPresenter(this, menuController)
        requestAppointments(false)
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun requestAppointments(isPagination: Boolean) {
        isLoading = true
        presenter.requestAppointments(isPagination)
    }

    /**
     * MAIN delivery lets the handler show toasts and a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineAppointmentEvent(event: DeclineAppointmentEvent) {
        Timber.d("onDeclineAppointmentEvent")
        // Past the cancellation window there is no request, only an info toast giving that window
        // in hours from the app settings.
        if (!event.appointment.isAbleToCancel()) {
            val hours = msToHours(menuController.appConfigStorage.appSettings.bookingCancellationTimeMs)
            showInfoToast(getString(R.string.CANT_DECLINE_BEFORE_TIME, hours))
            return
        }
        ConfirmationDialogBuilder(requireContext(), menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL, Dialog::dismiss)
                .setPositiveButton(R.string.DECLINE, {
                    // The dialog is dismissed before the request; the row position from the event
                    // comes back in onAppointmentDeclined.
                    it.dismiss()
                    presenter.requestDeclineAppointment(event.appointment, event.position)
                })
                .show()
    }

    override fun onAppointmentsReceived(response: PaginationResponse<AppointmentModel>, isPagination: Boolean) {
        isLoading = false
        isLast = response.isLast
        val appointments = response.data
        // Null or empty data leaves the adapter as it is, and the recycler is shown only when the
        // adapter holds items.
        if (!appointments.isNullOrEmpty()) recyclerAdapter.updateAppointments(appointments, isPagination)
        recycler.setVisible(recyclerAdapter.itemCount > 0)
    }

    override fun onAppointmentDeclined(position: Int) {
        showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
        recyclerAdapter.declineAppointment(position)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // Clears isLoading so a later scroll can try again; decline failures also arrive here.
        isLoading = false
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    companion object {
        @JvmStatic
        fun newInstance() = MyAppointmentListFragment()
    }
}
