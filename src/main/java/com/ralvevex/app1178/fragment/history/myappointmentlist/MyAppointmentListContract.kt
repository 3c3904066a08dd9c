/*
 * Splits the appointment history screen between a presenter, which pages and declines bookings,
 * and a view, which shows pages, declined rows and errors.
 */
package com.ralvevex.app1178.fragment.history.myappointmentlist

import androidx.annotation.StringRes
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.BasePaginationListView
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel

interface MyAppointmentListContract {

    abstract class Presenter : BasePresenter() {

        /**
         * True asks for the page after the last loaded appointment; false reloads from the first page.
         */
        abstract fun requestAppointments(isPagination: Boolean)

        /**
         * position plays no part in the request; it comes back in onAppointmentDeclined.
         */
        abstract fun requestDeclineAppointment(appointment: AppointmentModel, position: Int)
    }

    interface View : BasePaginationListView {

        /**
         * isPagination is the same value the request was made with.
         */
        fun onAppointmentsReceived(response: PaginationResponse<AppointmentModel>, isPagination: Boolean)

        fun onAppointmentDeclined(position: Int)

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }
}
