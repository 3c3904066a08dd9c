/*
 * Appointment row that shows the booking day and the time in two separate text views. Its status
 * button is styled by the Blueberry decline setup.
 */
package com.ralvevex.app1178.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app1178.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app1178.util.getSpaceDayMonth
import com.ralvevex.app1178.util.getTimeWeek

class BlueberryMyAppointmentListViewHolder(root: View,
                                           menuController: MenuController
): BaseMyAppointmentListViewHolder(root, menuController) {

    private var appointmentTime: TextView = root.findViewById(R.id.booking_time_tv)

    override fun initContent(model: AppointmentModel, position: Int) {
        // Super runs first, so the model and position are stored before the helper gets this
        // holder.
        super.initContent(model, position)
        dateTv.text = getSpaceDayMonth(model.bookingDate)
        appointmentTime.text = getTimeWeek(model.bookingDate)
        // The holder is passed in, and its onClick posts the decline event for this row's model
        // and position.
        AppointmentDeclineHelper.initDeclineButtonBlueberry(appointmentBtn, model, this)
    }

}
