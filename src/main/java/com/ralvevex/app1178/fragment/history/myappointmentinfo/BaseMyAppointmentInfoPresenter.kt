/*
 * Relays load and decline requests to repositories reached through the menu controller, handing
 * over the presenter's coroutine context and the view's callbacks for the results.
 */
package com.ralvevex.app1178.fragment.history.myappointmentinfo

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel
import timber.log.Timber

class BaseMyAppointmentInfoPresenter(
        private val view: BaseMyAppointmentInfoContract.View,
        private val menuController: MenuController
) : BaseMyAppointmentInfoContract.Presenter() {

    override fun requestAppointmentInfo(appointmentId: Int) {
        Timber.d("requestAppointmentInfo" + appointmentId)
        menuController.myAccountRepository.getMyAppointmentInfo(appointmentId, coroutineContext, view::onAppointmentReceived, view::showErrorToast)
    }

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking " + appointmentModel.referenceNumber)
        // Wrapping success in a lambda hands the view the same model it asked to decline, while
        // the repository only receives its reference number.
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber, coroutineContext, { view.onAppointmentDeclined(appointmentModel) }, view::showErrorToast)
    }
}
