/*
 * The two public entry points differ only in text colour and delegate to one private routine. That
 * routine sets visibility, label, colour and listener together on every call, so a recycled row
 * keeps none of its earlier state.
 */
package com.ralvevex.app1178.recycler.util

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentStatus

/**
 * The decline button of an appointment row: shown only for a booked appointment; a tap goes to
 * the listener, which checks the cancellation time.
 */
object AppointmentDeclineHelper {

    @JvmStatic
    fun initDeclineButtonBlueberry(button: TextView, appointment: AppointmentModel, listener: View.OnClickListener) =
            initDeclineButton(button, appointment, listener, R.color.blueberry_blue_color)

    @JvmStatic
    fun initDeclineButtonSubstance(button: TextView, appointment: AppointmentModel, listener: View.OnClickListener) =
            initDeclineButton(button, appointment, listener, R.color.text_color_primary_substance)

    private fun initDeclineButton(button: TextView, appointment: AppointmentModel, listener: View.OnClickListener,
                                  @ColorRes textColorRes: Int) {
        val isBooked = appointment.status == AppointmentStatus.BOOKED
        // INVISIBLE keeps the button's space, so rows line up whether or not it shows.
        button.visibility = if (isBooked) View.VISIBLE else View.INVISIBLE
        button.setText(R.string.DECLINE)
        button.setTextColor(ContextCompat.getColor(button.context, textColorRes))
        // Non-booked rows get a null listener, which clears one left by a recycled row.
        button.setOnClickListener(if (isBooked) listener else null)
    }
}
