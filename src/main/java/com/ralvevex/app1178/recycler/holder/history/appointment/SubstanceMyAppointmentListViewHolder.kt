/*
 * Appointment row that shows only a dot-formatted date and styles its status button with the
 * Substance decline setup.
 */
package com.ralvevex.app1178.recycler.holder.history.appointment

import android.view.View

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app1178.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app1178.util.getDotDate

class SubstanceMyAppointmentListViewHolder(root: View, menuController: MenuController): BaseMyAppointmentListViewHolder(root, menuController) {

    override fun initContent(model: AppointmentModel, position: Int) {
        // Super runs first, so the click handlers see this model before the helper gets the
        // holder.
        super.initContent(model, position)
        dateTv.text = getDotDate(model.bookingDate)
        AppointmentDeclineHelper.initDeclineButtonSubstance(appointmentBtn, model, this)
    }

}
