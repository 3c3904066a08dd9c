/*
 * Pairs the appointment detail view with its presenter: the presenter fetches or declines an
 * appointment and answers through the view's success or error callbacks.
 */
package com.ralvevex.app1178.fragment.history.myappointmentinfo

import androidx.annotation.StringRes
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel

interface BaseMyAppointmentInfoContract {

    interface View : OnDrawerOptionEnabled {

        fun onAppointmentReceived(response: AppointmentModel)
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)

        /**
         * Either argument may be null, so an error can arrive as a string resource id or as a raw
         * message.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAppointmentInfo(appointmentId: Int)
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}
