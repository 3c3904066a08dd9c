/*
 * Pages the user's appointments with an id cursor and declines bookings by reference number,
 * reporting results and errors to the view.
 */
package com.ralvevex.app1178.fragment.history.myappointmentlist

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel
import timber.log.Timber

class MyAppointmentListPresenter(private val view: MyAppointmentListContract.View,
                              private val menuController: MenuController) : MyAppointmentListContract.Presenter() {

    /**
     * Id of the last appointment loaded so far; null asks for the first page.
     */
    private var lastId: Int? = null

    override fun requestAppointments(isPagination: Boolean) {
        Timber.d("requestAppointments")
        // A reload drops the cursor, so the first page is fetched.
        if (!isPagination) lastId = null
        menuController.myAccountRepository.getMyAppointmentPaginationInfo(lastId, coroutineContext, { response ->
            response.data?.takeIf { it.isNotEmpty() }?.let { lastId = it.last().bookingInfoId }
            view.onAppointmentsReceived(response, isPagination)
            // hideLoading runs after both success and failure.
            view.hideLoading()
        }, { errorId, errorMsg ->
            view.showErrorToast(errorId, errorMsg)
            view.hideLoading()
        })
    }

    override fun requestDeclineAppointment(appointment: AppointmentModel, position: Int) {
        Timber.d("requestDeclineAppointment")
        menuController.bookingRepository.declineBooking(appointment.referenceNumber, coroutineContext,
                { view.onAppointmentDeclined(position) }, view::showErrorToast)
    }
}
